/*
 * Builds the signed JSON body for the order-create call: the caller's pay data is turned into a
 * map, then device id, trade type, timestamp, nonce and, when available, ThinkingData properties
 * are added, and a sign over the whole map is put last.
 */
package com.u8.pay.request;

import android.text.TextUtils;

import com.u8.pay.http.ApiService;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.plugin.U8ThinkingData;
import com.u8.sdk.request.BaseRequest;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.MD5Util;
import com.u8.sdk.utils.MapUtil;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 订单创建
 *
 */

public class OrderCreateRequest extends BaseRequest {

    private final JSONObject payData;
    public OrderCreateRequest(JSONObject payData) {
        this.payData = payData;
    }

    @Override
    public String getAction() {
        return ApiService.ORDER_CREATE;
    }

    @Override
    public String getContent() {
        Map<String, Object> params = MapUtil.jsonToMap(this.payData.toString());

        // A null or empty device id is sent as an empty string rather than being left out.
        String deviceId = U8Action.getInstance().getDeviceIdByActionType("RNAction");
        if(hasThinkingDataPlugin()){ //上报给ThinkingData
            params.put("extend", U8ThinkingData.getInstance().getPresetProperties());
        }
        params.put("device_id", TextUtils.isEmpty(deviceId) ? "" : deviceId);
        params.put("trade_type", "APP");
        params.put("timestamp", System.currentTimeMillis());
        params.put("nonce", UUID.randomUUID().toString().replace("-", ""));
        // The sign is computed after every other field is put, so the map passed to getSign
        // already holds the added fields.
        params.put("sign", MD5Util.getSign(params));
        return new JSONObject(params).toString();
    }

    /**
     * Catching Throwable means a missing or unloadable class just yields false with a log line,
     * and the request is still built without the extend field.
     */
    private static boolean hasThinkingDataPlugin() {
        try{
            Class.forName("com.u8.sdk.plugin.U8ThinkingData");
            return true;
        }catch (Throwable t){
            LogUtil.e("com.u8.sdk.plugin.U8ThinkingData插件不存在, 忽略");
        }
        return false;
    }
}

/*
 * Asks the server to validate a Google Play purchase against its order. preAction rejects a
 * missing or incomplete GooglePayInfo through the callback before any request is made. getContent
 * signs the order, token, product and account fields. doPost wraps the caller's callback so that
 * failures and unaccepted statuses cause resends, and the shared count field limits these resends
 * across the whole request.
 */
package com.u8.pay.request;

import android.text.TextUtils;

import com.u8.pay.entity.GooglePayInfo;
import com.u8.pay.http.ApiService;
import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.pay.U8PayInfo;
import com.u8.sdk.http.callback.NetworkCallback;
import com.u8.sdk.request.BaseRequest;
import com.u8.sdk.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 订单查询
 *
 */
public class OrderQueryRequest extends BaseRequest {

    private final GooglePayInfo gpPayInfo;
    /**
     * Remaining retries; starting at 2 allows up to three posts in total, and every nested doPost
     * call uses this same field.
     */
    private int count = 2;
    public OrderQueryRequest(GooglePayInfo gpPayInfo){
        this.gpPayInfo = gpPayInfo;
    }

    @Override
    public boolean preAction() {
        if(null == this.gpPayInfo){
            if(null != this.callback){
                this.callback.error("google pay info is null");
            }
            return false;
        }
        // All four ids are required because getContent sends each of them; an empty one ends the
        // request with the pay info text in the error.
        if(TextUtils.isEmpty(this.gpPayInfo.getU8OrderId())
            || TextUtils.isEmpty(this.gpPayInfo.getGoogleOrderId())
            || TextUtils.isEmpty(this.gpPayInfo.getGoogleProductId())
            || TextUtils.isEmpty(this.gpPayInfo.getGoogleToken())){
            if(null != this.callback){
                this.callback.error("google pay info error:" + this.gpPayInfo);
            }
            return false;
        }
        return super.preAction();
    }

    @Override
    public String getAction() {
        return ApiService.ORDER_VALIDATE;
    }

    @Override
    public String getContent() {

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", this.gpPayInfo.getU8OrderId());
        params.put("google_order_id", this.gpPayInfo.getGoogleOrderId());
        params.put("token", this.gpPayInfo.getGoogleToken());
        params.put("product_id", this.gpPayInfo.getGoogleProductId());
        params.put("account_id", U8SDK.getInstance().getAccountId());
        params.put("timestamp", System.currentTimeMillis());
        params.put("nonce", UUID.randomUUID().toString().replace("-", ""));
        params.put("sign", MD5Util.getSign(params));

        return new JSONObject(params).toString();
    }

    @Override
    public void doPost(final NetworkCallback callback) {
        super.doPost(new NetworkCallback() {
            @Override
            public void error(String message) {
                if(count > 0){
                    count--;
                    // Re-enters this override, so the retry is wrapped again and keeps using the
                    // same count; e.g. the first error sets count to 1, the second to 0, and the
                    // third reaches the caller.
                    doPost(callback);
                }else{
                    if(null != callback){
                        callback.error(message);
                    }
                }
            }

            @Override
            public void errorApi(int errorCode, String message) {
                if(count > 0){
                    count--;
                    doPost(callback);
                }else{
                    if(null != callback){
                        callback.errorApi(errorCode, message);
                    }
                }
            }

            @Override
            public void successful(String response) {
                U8PayInfo payInfo = new U8PayInfo(response);
                // Only statuses 1 through 4 are accepted as a result; setting count to 0 stops any
                // further retry.
                if(payInfo.getStatus() >= 1 && payInfo.getStatus() <= 4){
                    count = 0;
                    if(null != callback){
                        callback.successful(response);
                    }
                }else{
                    if(count > 0){
                        count--;
                        doPost(callback);
                    }else{
                        if(null != callback){
                            // Once retries are spent and the status is still not accepted, the
                            // caller gets this fixed error instead of the response.
                            callback.error("订单未支付");
                        }
                    }
                }
            }
        });
    }
}

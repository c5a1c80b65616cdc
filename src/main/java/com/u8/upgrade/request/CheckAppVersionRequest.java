/*
 * Supplies the path and the signed JSON body for the version check request that UpgradeHelper
 * posts.
 */
package com.u8.upgrade.request;

import android.content.Context;

import com.u8.sdk.U8SDK;
import com.u8.sdk.request.BaseRequest;
import com.u8.sdk.utils.AppDeviceUtils;
import com.u8.sdk.utils.MD5Util;
import com.u8.upgrade.http.ApiService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class CheckAppVersionRequest extends BaseRequest {
    @Override
    public Map<String, String> getCommonHeard() {
        return super.getCommonHeard();
    }

    @Override
    public String getAction() {
        return ApiService.CHECK_APP_VERSION;
    }

    @Override
    public String getContent() {
        Map<String, Object> map = new HashMap<>();
        Context context = U8SDK.getInstance().getApplication();
        map.put("version_code",String.valueOf(AppDeviceUtils.getAppVersionCode(context)));
        map.put("package_name",context.getPackageName());
        map.put("timestamp",System.currentTimeMillis());
        // A fresh random nonce per request: a UUID with its dashes removed.
        map.put("nonce", UUID.randomUUID().toString().replace("-", ""));
        // The sign is computed over the four fields already in the map, before it is itself added,
        // so it does not cover itself; fields put after this line are not covered by the sign.
        map.put("sign",MD5Util.getSign(map));
        return new JSONObject(map).toString();
    }
    private static String getString(String val){
        return val==null? "":val;
    }
}

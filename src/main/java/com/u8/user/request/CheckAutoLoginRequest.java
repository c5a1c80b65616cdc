/*
 * Asks the server whether the saved session can still log in automatically. The user info is read
 * from the SDK once in the constructor, and preAction and getContent both use that snapshot.
 * doPost records an "auto" login event for each outcome before passing it on to the caller, and on
 * success it stores the returned user data.
 */
package com.u8.user.request;

import android.text.TextUtils;

import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.http.callback.NetworkCallback;
import com.u8.sdk.utils.MD5Util;
import com.u8.sdk.utils.UUIDUtils;
import com.u8.user.http.ApiService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckAutoLoginRequest extends UserBaseRequest {
    private final U8UserInfo userInfo;

    public CheckAutoLoginRequest() {
        userInfo = U8SDK.getInstance().getU8UserInfo();
    }

    @Override
    public boolean preAction() {
        // A saved session needs a non-empty access token and a non-zero account id; without them
        // the inherited callback gets "no data" and false is returned.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccessToken()) || userInfo.getAccountId()==0) {
            if (callback != null) {
                callback.error("no data");
            }
            return false;
        }
        return true;
    }

    @Override
    public String getAction() {
        return ApiService.CHECK_AUTO_LOGIN;
    }

    @Override
    public String getContent() {
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("account_id", userInfo.getAccountId());
        contentMap.put("access_token", userInfo.getAccessToken());
        contentMap.put("platform_type", userInfo.getPlatformType());
        contentMap.put("device_extend", getDeviceExtend());
        contentMap.put("timestamp", System.currentTimeMillis());
        contentMap.put("nonce", UUIDUtils.getRandomUUID());
        // The sign is computed before "sign" is added, so it covers every other field.
        contentMap.put("sign", MD5Util.getSign(contentMap));
        return new JSONObject(contentMap).toString();
    }

    @Override
    public void doPost(NetworkCallback callback) {
        super.doPost(new NetworkCallback() {
            @Override
            public void error(String msg) {
                //自动登录失败的处理
                handleTDEventResult("auto",false,msg);

                if (callback != null) {
                    callback.error(msg);
                }
            }

            @Override
            public void errorApi(int code, String msg) {
                //自动登录失败的处理
                handleTDEventResult("auto",false,code  + "-" + msg);

                if (callback != null) {
                    callback.errorApi(code, msg);
                }
            }

            @Override
            public void successful(String data) {
                // An empty body on a success response is reported as a plain error rather than
                // errorApi, and the event is logged as a failure.
                if (TextUtils.isEmpty(data)) {
                    String errorMsg = "auto login fail: data is null";

                    //自动登录失败的处理
                    handleTDEventResult("auto",false,errorMsg);

                    if (callback != null) {
                        callback.error(errorMsg);
                    }
                    return;
                }

                //自动登录成功的处理
                handleTDEventResult("auto",true,"");

                //登录成功
                updateU8UserInfo(data);
                if (callback != null) {
                    callback.successful(data);
                }
            }
        });
    }
}

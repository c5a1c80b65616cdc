/*
 * Logs in as a guest using only device identity and the current channel. getContent builds the
 * signed body. doPost wraps the caller's callback: failures reach the caller first and then the
 * login error handler under platform type "visitor". Success records a visitor login event and
 * stores the returned user before the caller is told.
 */
package com.u8.user.request;

import android.text.TextUtils;

import com.u8.sdk.U8SDK;
import com.u8.sdk.http.callback.NetworkCallback;
import com.u8.sdk.utils.AppDeviceUtils;
import com.u8.sdk.utils.MD5Util;
import com.u8.sdk.utils.UUIDUtils;
import com.u8.user.http.ApiService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VisitorLoginRequest extends UserBaseRequest {

    @Override
    public String getAction() {
        return ApiService.VISITOR_LOGIN;
    }

    @Override
    public String getContent() {
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("device_id", AppDeviceUtils.getDeviceId());
        contentMap.put("uuid", AppDeviceUtils.getUUID());
        contentMap.put("channel_id", U8SDK.getInstance().getCurrChannel());
        contentMap.put("device_extend", getDeviceExtend());
        contentMap.put("timestamp", System.currentTimeMillis());
        contentMap.put("nonce", UUIDUtils.getRandomUUID());
        // The sign is computed before "sign" is added, so it covers timestamp, nonce and every
        // other field.
        contentMap.put("sign", MD5Util.getSign(contentMap));
        return new JSONObject(contentMap).toString();
    }

    @Override
    public void doPost(NetworkCallback callback) {
        super.doPost(new NetworkCallback() {
            @Override
            public void error(String msg) {
                if (callback != null) {
                    callback.error(msg);
                }
                handleLoginErrorCallBack("visitor",msg);
            }

            @Override
            public void errorApi(int code, String msg) {
                if (callback != null) {
                    callback.errorApi(code, msg);
                }
                // The code and message are joined with no separator, so 1001 with "expired" gives
                // "1001expired".
                handleLoginErrorCallBack("visitor",code + msg);
            }

            @Override
            public void successful(String data) {
                // An empty body is treated as a failed login.
                if(TextUtils.isEmpty(data)){
                    if (callback != null) {
                        callback.error("登录失败,data is null");
                    }
                    //返回登录 判断失败
                    handleLoginErrorCallBack("visitor","用户信息为空");
                    return;
                }
                //登录TD回调的处理
                handleTDEventResult("visitor",true,"");

                //登录成功
                updateU8UserInfo(data);
                if (callback != null) {
                    callback.successful(data);
                }
            }
        });
    }
}

/*
 * Logs in with a third-party platform identity, or switches to it when isSwitch is set. preAction
 * checks the id, and getContent builds a signed body from device ids and the platform data. doPost
 * wraps the caller's callback: failures go to the caller and then to the shared login/bind error
 * handler. Success records a login event, stores the returned user and reports it through the
 * login/bind success handler, all before the caller is told.
 */
package com.u8.user.request;

import android.text.TextUtils;

import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.http.callback.NetworkCallback;
import com.u8.sdk.utils.AppDeviceUtils;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.MD5Util;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.ToastUtil;
import com.u8.sdk.utils.UUIDUtils;
import com.u8.user.http.ApiService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest extends UserBaseRequest {

    private final String platformId;
    private final String platformType;
    private final String nickName;
    private final String avatar;
    private final boolean isSwitch;

    public LoginRequest(String platformId, String platformType, String nickName, String avatar, boolean isSwitch) {
        this.platformId = platformId;
        this.platformType = platformType;
        this.nickName = nickName;
        this.avatar = avatar;
        this.isSwitch = isSwitch;
    }

    @Override
    public boolean preAction() {
        // Only gg, fb and gg_play need a platform id, and any other type passes with an empty one;
        // platformType must be non-null, because equals is called on it here outside any try.
        if ((platformType.equals("gg") || platformType.equals("fb")|| platformType.equals("gg_play")) && TextUtils.isEmpty(platformId)) {
            ToastUtil.show(ResourceHelper.getString(U8SDK.getInstance().getApplication(),"R.string.u8_account_platform_id_empty"));
            return false;
        }
        return super.preAction();
    }

    @Override
    public String getAction() {
        return ApiService.LOGIN;
    }

    @Override
    public String getContent() {
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("device_id", AppDeviceUtils.getDeviceId());
        contentMap.put("uuid", AppDeviceUtils.getUUID());
        contentMap.put("platform_type", platformType);
        JSONObject extend = new JSONObject();
        try {
            // Routing works like this: "gg" puts platformId in access_token, "fb" and "gg_play"
            // put it in platform_id, and anything else sends both empty; for example, type "fb"
            // with id "123" gives platform_id "123" and access_token "".
            extend.put("platform_id", (platformType.equals("fb") || platformType.equals("gg_play")) ? platformId : "");
            extend.put("access_token", platformType.equals("gg") ? platformId : "");
            extend.put("nickname", nickName == null ? "" : nickName);
            extend.put("avatar", avatar == null ? "" : avatar);
        } catch (Throwable e) {
            LogUtil.e("login, get content failed", e);
        }
        contentMap.put("extend", extend.toString());
        contentMap.put("device_extend", getDeviceExtend());
        contentMap.put("timestamp", System.currentTimeMillis());
        contentMap.put("nonce", UUIDUtils.getRandomUUID());
        // The sign is computed while the map has no "sign" entry, so every field above, timestamp
        // and nonce included, is covered.
        contentMap.put("sign", MD5Util.getSign(contentMap));
        return new JSONObject(contentMap).toString();
    }

    public void doPost() {
        doPost(null);
    }

    @Override
    public void doPost(NetworkCallback callback) {
        super.doPost(new NetworkCallback() {
            @Override
            public void error(String msg) {
                if (callback != null) {
                    callback.error(msg);
                }
                //返回登录绑定 error
                handleLoginBindErrorCallBack(isSwitch,platformType, msg);

            }

            @Override
            public void errorApi(int code, String msg) {
                if (callback != null) {
                    callback.errorApi(code, msg);
                }
                //返回登录绑定 errorApi
                handleLoginBindErrorCallBack(isSwitch,platformType, code + "-" + msg);
            }

            @Override
            public void successful(String data) {
                // An empty body counts as a failure: the caller gets a message chosen by isSwitch,
                // and the error handler gets a fixed one.
                if (TextUtils.isEmpty(data)) {
                    if (callback != null) {
                        callback.error(isSwitch ? "切换账号失败,data is null" : "登录失败,data is null");
                    }
                    //返回登录绑定 判断失败
                    handleLoginBindErrorCallBack(isSwitch, platformType,"用户信息为空");
                    return;
                }

                //登录TD回调的处理
                handleTDEventResult(platformType);

                //登录成功
                U8UserInfo u8UserInfo = updateU8UserInfo(data);
                //返回登录绑定 判断成功
                handleLoginBindSuccessCallBack(isSwitch,u8UserInfo);

                if (callback != null) {
                    callback.successful(data);
                }
            }
        });
    }
}

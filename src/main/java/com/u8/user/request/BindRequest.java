/*
 * Sends a request that links a third-party platform identity to the current SDK account. preAction
 * rejects an empty platform id, and getContent builds the signed JSON body from the constructor
 * fields plus the SDK account id. doPost wraps the caller's callback so that every outcome also
 * records a bind event and tells the SDK whether the bind succeeded or failed.
 */
package com.u8.user.request;

import android.text.TextUtils;

import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.http.callback.NetworkCallback;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.MD5Util;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.ToastUtil;
import com.u8.sdk.utils.UUIDUtils;
import com.u8.user.http.ApiService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindRequest extends UserBaseRequest {

    private final String platformId;
    private final String platformType;
    private final String nickName;
    private final String avatar;
    private final boolean isSwitch;

    public BindRequest(String platformId, String platformType, String nickName, String avatar, boolean isSwitch) {
        this.platformId = platformId;
        this.platformType = platformType;
        this.nickName = nickName;
        this.avatar = avatar;
        this.isSwitch = isSwitch;
    }

    @Override
    public boolean preAction() {
        // This check applies to every platform type, unlike LoginRequest, which demands an id only
        // for gg, fb and gg_play; on failure a toast is shown and false is returned without
        // calling super.
        if(TextUtils.isEmpty(platformId)){
            ToastUtil.show(ResourceHelper.getString(U8SDK.getInstance().getApplication(),"R.string.u8_account_platform_id_empty"));
            return false;
        }
        return super.preAction();
    }

    @Override
    public String getAction() {
        return ApiService.BIND;
    }

    @Override
    public String getContent() {
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("account_id", U8SDK.getInstance().getAccountId());
        contentMap.put("platform_type", platformType);
        JSONObject extend = new JSONObject();
        try {
            // The one platformId is routed by type: "gg" puts it in access_token and leaves
            // platform_id empty, "fb" or "gg_play" do the reverse, and any other type sends both
            // empty; a null platformType throws inside this try and is caught below.
            extend.put("platform_id", (platformType.equals("fb") || platformType.equals("gg_play")) ? platformId : "");
            extend.put("access_token", platformType.equals("gg") ? platformId : "");
            extend.put("nickname", nickName == null ? "" : nickName);
            extend.put("avatar", avatar == null ? "" : avatar);
        } catch (Throwable e) {
            LogUtil.e("bind request get extend content fail", e);
        }
        contentMap.put("extend", extend.toString());
        contentMap.put("device_extend", getDeviceExtend());
        contentMap.put("timestamp", System.currentTimeMillis());
        contentMap.put("nonce", UUIDUtils.getRandomUUID());
        // The sign is computed while the map has no "sign" entry, so it covers every field above,
        // timestamp and nonce included; a field added after this line would not be signed.
        contentMap.put("sign", MD5Util.getSign(contentMap));
        return new JSONObject(contentMap).toString();
    }

    public void doPost() {
        doPost(null);
    }

    @Override
    public void doPost(NetworkCallback callback) {
        // Errors reach the caller first and then the bind event and SDK failure hook; on success
        // the user info is updated and the SDK notified before the caller runs.
        super.doPost(new NetworkCallback() {
            @Override
            public void error(String msg) {
                if (callback != null) {
                    callback.error(msg);
                }
                //绑定失败的TD回调
                handleTDEventBindResult(platformType,false,msg);
                U8SDK.getInstance().onBindFail(msg);
            }

            @Override
            public void errorApi(int code, String msg) {
                if (callback != null) {
                    callback.errorApi(code, msg);
                }
                // For example, code 1001 with msg "expired" gives "1001:expired".
                String errMessage = code + ":" + msg;

                handleTDEventBindResult(platformType,false,errMessage);
                U8SDK.getInstance().onBindFail(errMessage);
            }

            @Override
            public void successful(String data) {
                //绑定成功
                U8UserInfo bindUser = updateU8UserInfo(data);
                //绑定事件的TD成功处理
                handleTDEventBindResult(platformType,true,"");
                U8SDK.getInstance().onBindSuccess(bindUser);
                if (callback != null) {
                    callback.successful(data);
                }
            }
        });
    }


}

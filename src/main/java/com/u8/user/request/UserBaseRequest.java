/*
 * Shared base for the user-center requests. Its thin helpers forward login, bind and event results
 * to the UserHelper singleton. getDeviceExtend builds the device and app description that the
 * login, bind and auto-login requests send as "device_extend".
 */
package com.u8.user.request;

import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.platform.GamePlatform;
import com.u8.sdk.request.BaseRequest;
import com.u8.sdk.utils.AppDeviceUtils;
import com.u8.sdk.utils.GUtils;
import com.u8.sdk.utils.LogUtil;
import com.u8.user.helper.UserHelper;

import org.json.JSONObject;

public abstract class UserBaseRequest extends BaseRequest {

    /**
     * 处理登录接口error状态回调处理
     */
    public void handleLoginErrorCallBack(String platformType,String msg){
        // The switch flag is taken from UserHelper rather than from the caller, which suits
        // requests such as the visitor login that keep no isSwitch of their own.
        handleLoginBindErrorCallBack(UserHelper.getInstance().isSwitch(), platformType, msg);
    }

    /**
     * 处理登录或是绑定接口error状态下的状态参数
     * @param isSwitch 是切换账号与否
     * @param msg 失败的返回话语
     */
    public void handleLoginBindErrorCallBack(boolean isSwitch,String platformType, String msg){
        UserHelper.getInstance().handleLoginBindErrorCallBack(isSwitch, platformType, msg);
    }

    /**
     * 处理登录或是绑定成功状态下的回调
     * @param isSwitch 是切换账号与否
     * @param u8UserInfo 返回的用户user
     */
    public void handleLoginBindSuccessCallBack(boolean isSwitch, U8UserInfo u8UserInfo){
        UserHelper.getInstance().handleLoginBindSuccessCallBack(isSwitch, u8UserInfo);
    }

    //登录成功事件的处理
    public void handleTDEventResult(String platformType){
        // Shorthand for a successful login event with an empty message.
        handleTDEventResult(platformType,true,"");
    }

    /**
     * 【登录】登录事件的处理
     */
    public void handleTDEventResult(String platformType, boolean isSuccess, String msg) {
        UserHelper.getInstance().handleTDEventResult(platformType, isSuccess, msg);
    }

    /**
     * 【绑定】绑定事件的处理
     */
    public void handleTDEventBindResult(String platformType, boolean isSuccess, String msg) {
        UserHelper.getInstance().handleTDEventBindResult(platformType, isSuccess, msg);
    }


    /**
     * 获取设备扩展信息
     */
    protected String getDeviceExtend() {
        JSONObject extend = new JSONObject();
        try {
            String packageName = U8SDK.getInstance().getApplication().getPackageName();
            // Each value goes through getString, so a null becomes "" and the key is kept.
            extend.put("app_package", getString(packageName));
            extend.put("app_name", getString(AppDeviceUtils.getAppName(U8SDK.getInstance().getApplication(), packageName)));
            extend.put("app_version", getString(AppDeviceUtils.getAppVersionName(U8SDK.getInstance().getApplication())));
            extend.put("os_name", "android");
            extend.put("os_version", getString(AppDeviceUtils.getSDKVersionName()));
            extend.put("track_device_id", "");
            extend.put("tt_action_type", 4);
            String androidId = GUtils.getAndroidId(U8SDK.getInstance().getApplication());
            extend.put("mcs_uudid", "");
            extend.put("mcs_oaid", "");
            extend.put("mcs_openudid", getString(androidId));
            extend.put("mcs_build_serial", getString(AppDeviceUtils.getSERIAL()));
            // This value does not go through getString, so a null result leaves the key out.
            extend.put("adjust_gps_adid",GamePlatform.getInstance().getDeviceIdByActionType("AdjustAction"));
        } catch (Throwable e) {
            LogUtil.e("visitors login, get device extend fail", e);
        }
        return extend.toString();
    }

    /**
     * Maps null to "" so that optional device values are sent as strings.
     */
    private String getString(String value) {
        return value == null ? "" : value;
    }
}

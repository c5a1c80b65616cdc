/*
 * Adapts OverseasUser to the IUser interface. Constructing it initialises the SDK, and each call
 * is forwarded to the shared OverseasUser, with login and review types checked first.
 * isSupportMethod reports every method as supported, and the unbind, update and test-cleanup calls
 * do nothing.
 */
package com.u8.user;

import android.app.Activity;
import android.text.TextUtils;

import com.u8.sdk.entity.user.ReviewType;
import com.u8.sdk.impl.IUser;
import com.u8.sdk.utils.LogUtil;

public class OverseasUserImpl implements IUser {

    /**
     * Creating this adapter runs initSDK, so init success or failure is reported as soon as it is
     * constructed.
     */
    public OverseasUserImpl(){
        OverseasUser.getInstance().initSDK();
    }

    @Override
    public void visitLogin() {
        OverseasUser.getInstance().visitLogin();
    }

    @Override
    public void loginCustom(String loginType) {
        // TextUtils.isEmpty catches null as well as "", so the string switch in OverseasUser never
        // receives null from here. Only "gg" and "fb" are passed on.
        if(TextUtils.isEmpty(loginType)){
            LogUtil.e("login type is null !!");
            return;
        }
        if(loginType.equals("gg")){
            OverseasUser.getInstance().loginCustom("gg");
        }else if(loginType.equals("fb")){
            OverseasUser.getInstance().loginCustom("fb");
        }else {
            LogUtil.e("暂不支持当前登录类型:" + loginType);
        }
    }

    @Override
    public boolean isPlatformBind(String platformType) {
        return OverseasUser.getInstance().isPlatformBind(platformType);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void updateUserInfo(String methodInfo) {

    }

    @Override
    public void switchAccount() {
        OverseasUser.getInstance().switchAccount();
    }

    @Override
    public void showBindCustom() {
        OverseasUser.getInstance().showBindDialog();
    }

    @Override
    public void unbindAccount(String platformType) {
        // 暂未支持
    }

    @Override
    public void cleanAccountAllDataForTest() {
        // 暂未支持
    }

    @Override
    public void cleanAccountRealNameForTest() {
        // 暂未支持
    }

    @Override
    public void logout() {
        OverseasUser.getInstance().logout();
    }

    @Override
    public void showFloatOrHide(boolean toShow){
        OverseasUser.getInstance().showFloatOrHide(toShow);
    }

    @Override
    public void showAccountInfo(){
        OverseasUser.getInstance().showAccountInfo();
    }

    @Override
    public void onReviewFlow(Activity activity, ReviewType type) {
        // ReviewType.API uses the Play in-app review; any other value, null included, shows the
        // SDK's own review dialog.
        if(type == ReviewType.API){
            OverseasUser.getInstance().onReviewFlow(activity);
        }else{
            OverseasUser.getInstance().onReviewFlowCustom(activity);
        }
    }
}

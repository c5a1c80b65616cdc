/*
 * Forwards user-account operations (login, logout, binding, account switching, review flow) to an
 * IUser implementation that PluginFactory returns for key 1. init() must run before any other
 * call. Until it has run, or if the factory gives null, every void method returns without effect
 * and the two boolean queries return false. One lazily created instance holds the plugin reference
 * for the whole process.
 */
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.entity.user.ReviewType;
import com.u8.sdk.impl.IUser;

public class U8User {
    private static U8User instance=null;

    /**
     * Stays null until init() assigns it; each forwarding method checks it first, so calls made
     * before init() are dropped rather than failing.
     */
    private IUser iOverseas;

    private U8User(){

    }

    public static U8User getInstance(){
        if(instance==null){
            instance=new U8User();
        }
        return instance;
    }

    public void init(){
        // The cast throws ClassCastException if the factory returns an object that does not
        // implement IUser.
        iOverseas=(IUser) PluginFactory.getInstance().initPlugin(1);
    }

    public void visitLogin(){
        if(iOverseas==null) return;
        iOverseas.visitLogin();
    }

    public void logout(){
        if(iOverseas==null) return;
        iOverseas.logout();
    }

    public void showFloatOrHide(boolean isShow){
        if(iOverseas==null) return;
        iOverseas.showFloatOrHide(isShow);
    }

    public void showAccountInfo(){
        if(iOverseas==null) return;
        iOverseas.showAccountInfo();
    }

    public void updateUserInfo(String userExtraData){
        if(iOverseas==null) return;
        iOverseas.updateUserInfo(userExtraData);
    }

    public boolean isSupport(String methodName){
        if(iOverseas==null) return false;
        return iOverseas.isSupportMethod(methodName);
    }

    public void loginCustom(String value){
        if(iOverseas==null) return;
        iOverseas.loginCustom(value);
    }

    public boolean isPlatformBind(String platform){
        if(iOverseas==null) return false;
        return iOverseas.isPlatformBind(platform);
    }

    public void unbindAccount(String platform){
        if(iOverseas==null) return;
        iOverseas.unbindAccount(platform);
    }

    public void switchAccount(){
        if(iOverseas==null) return;
        iOverseas.switchAccount();
    }

    public void showBindCustom(){
        if (iOverseas==null) return;
        iOverseas.showBindCustom();
    }

    public void onReviewFlow(Activity activity, ReviewType type){
        if (iOverseas==null) return;
        iOverseas.onReviewFlow(activity,type);
    }



}

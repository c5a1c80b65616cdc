/*
 * A singleton that drives Facebook login and reports the outcome to one IPlatformCallBack, tagged
 * "fb". init must run first, because it registers a login callback on the lazily created
 * CallbackManager. login stores the listener, logs out any valid session, and then starts the
 * read-permission flow on the main thread, or reports an error if the app package is missing. The
 * host forwards onActivityResult so the manager can dispatch the result. A success triggers a
 * Graph "me" request, and the JSON it returns becomes a LoginInfo passed to the same listener.
 */
package com.u8.user.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.impl.IPlatformCallBack;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.task.Worker;
import com.u8.user.entity.LoginInfo;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginHelper {
    private static final String TAG = "FacebookHelper, ";
    private CallbackManager mFacebookCallbackManager;
    /**
     * Every callback path shares this field, and each login call replaces it, so the results of an
     * earlier pending login reach the newest listener.
     */
    private IPlatformCallBack<LoginInfo> mListeners;

    /**
     * Holder-class idiom: the instance is created when FacebookLoginHelperHandler is first loaded,
     * which happens on the first getInstance call.
     */
    public static FacebookLoginHelper getInstance() {
        return FacebookLoginHelperHandler.instance;
    }

    private static class FacebookLoginHelperHandler {
        private static final FacebookLoginHelper instance = new FacebookLoginHelper();
    }

    public void init() {
        initFacebook();
    }

    /**
     * Creates one manager lazily. initFacebook and onActivityResult must use this same instance,
     * or the results never reach the registered callback.
     */
    private CallbackManager getFbCallbackManager() {
        if (mFacebookCallbackManager == null) {
            mFacebookCallbackManager = CallbackManager.Factory.create();
        }
        return mFacebookCallbackManager;
    }

    private void initFacebook() {
        CallbackManager callbackManager = getFbCallbackManager();
        if (callbackManager == null) {
            LogUtil.e(TAG + "init fail, callbackManager is null");
            return;
        }

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogUtil.d(TAG + "login success, result: " + loginResult.toString());
                        // Success only yields a token; the listener is notified later, after the
                        // profile request completes.
                        getFacebookUserInfo(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.d(TAG + "login cancel !");
                        if (mListeners != null) {
                            mListeners.onCancel("fb");
                        }
                    }

                    @Override
                    public void onError(FacebookException e) {
                        LogUtil.e(TAG + "login fail !", e);
                        String errMsg = e.toString();
                        if (mListeners != null) {
                            mListeners.onError("fb", errMsg);
                        }
                    }
                });
    }

    /**
     * Runs asynchronously. When object is null, the listener gets an error instead of a LoginInfo.
     * A missing id, name or picture becomes an empty string.
     */
    private void getFacebookUserInfo(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                (object, response) -> {
                    if (object != null) {
                        String id = getJsonData(object, "id");
                        String name = getJsonData(object, "name");
                        String photo = photo(object);

                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.setPlatformId(id);
                        loginInfo.setAvatar(photo);
                        loginInfo.setNickName(name);
                        if (mListeners != null) {
                            mListeners.onSuccess("fb", loginInfo);
                        }
                    } else {
                        if (mListeners != null) {
                            mListeners.onError("fb", "get user info fail, data is null");
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,first_name,middle_name,last_name,name_format,picture,short_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Returns "" for an absent key or a lookup error, so this path never leaves a LoginInfo field
     * null.
     */
    private String getJsonData(JSONObject object, String jsonKey) {
        try {
            return object.has(jsonKey) ? object.optString(jsonKey) : "";
        } catch (Throwable e) {
            LogUtil.e(TAG + "get json data fail", e);
            return "";
        }
    }

    /**
     * Reads picture.data.url, and any missing level yields "". Example:
     * {"picture":{"data":{"url":"u"}}} gives "u", while {"picture":{}} gives "".
     */
    private String photo(JSONObject object) {
        try {
            JSONObject jo = object.optJSONObject("picture");
            if (jo != null) {
                JSONObject data = jo.optJSONObject("data");
                if (data != null) {
                    return data.optString("url");
                }
            }
        } catch (Throwable e) {
            LogUtil.e(TAG + "get photo fail", e);
        }
        return "";
    }

    public void login(IPlatformCallBack<LoginInfo> listeners) {
        this.mListeners = listeners;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out.
        boolean isLoggedIn = (accessToken != null) && !accessToken.isExpired();
        LogUtil.d(TAG + "facebook login state : " + isLoggedIn);
        // Clears the previous session so the new flow starts without the cached token.
        if (isLoggedIn) {
            LoginManager.getInstance().logOut();
        }

        Context context = U8SDK.getInstance().getContext();

        boolean isFbInstall = isFacebookInstalled(context);
        if (isFbInstall) {
            // The login flow is launched through runOnMainThread, and the listener fires later
            // from the callback registered in initFacebook.
            U8SDK.getInstance().runOnMainThread(new Worker() {
                @Override
                public void work(Object... args) {
                    LogUtil.d(TAG + "facebook login start");
                    LoginManager.getInstance().logInWithReadPermissions(U8SDK.getInstance().getContext(), Arrays.asList("email", "public_profile"));
                }
            });
        } else {
            LogUtil.d(TAG + "facebook not install !!");
            // The message is looked up by resource name and reported through onError, the same way
            // as an SDK failure.
            String errMsg = ResourceHelper.getString(U8SDK.getInstance().getContext(), "R.string.u8_overseas_facebook_not_installed");
            if (mListeners != null) {
                mListeners.onError("fb", errMsg);
            }
        }
    }

    /**
     * Must be called from the host activity's onActivityResult; otherwise the login flow's result
     * is never dispatched to the registered callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackManager callbackManager = getFbCallbackManager();
        if (callbackManager == null) {
            return;
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isFacebookInstalled(Context context) {
        return isAppInstalled(context, "com.facebook.katana");
    }

    /**
     * getApplicationInfo throws when the package is absent, so any throwable counts as not
     * installed; an empty or null name returns false before the lookup.
     */
    public boolean isAppInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(pkgName, 0);
        } catch (Throwable ignored) {
            return false;
        }

        return true;
    }
}

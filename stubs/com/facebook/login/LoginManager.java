// Stand-in for the Facebook SDK (can't be had here): a login answers the registered callback with
// an access token for a user id made once per install.
package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        Log.i("FacebookStub", "logOut");
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Context context, Collection<String> permissions) {
        Log.i("FacebookStub", "logIn " + permissions);
        SharedPreferences sp = context.getSharedPreferences("facebook_stub", Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1_000_000_000_000L));
            sp.edit().putString("user_id", userId).apply();
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId);
        AccessToken.setCurrentAccessToken(token);
        // Always succeeds at once, with no login screen and ignoring the CallbackManager; the real
        // SDK opens a login flow and can report onCancel or onError.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onSuccess(new LoginResult(token));
        });
    }
}

/*
 * A singleton that signs the player into Play Games and returns the current player id through a
 * CallBack. Only the first init call has any effect, guarded by the isInit flag. getGooglePlayerId
 * runs on the main thread, creates or reuses a sign-in client, and chains each authentication task
 * into getCurrentPlayerId. That method checks for cancellation, failure and missing
 * authentication, in that order, before requesting the player and reporting its id.
 */
package com.u8.user.helper;

import android.app.Activity;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.Task;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.task.Worker;

public class GooglePlayServiceHelper {
    private static final String TAG = "[GooglePlayServer]";
    private boolean isInit;
    /**
     * Created on the first getGooglePlayerId call and reused afterwards; whether it exists decides
     * if onlyStat is honoured.
     */
    private GamesSignInClient gamesSignInClient;

    public static GooglePlayServiceHelper getInstance() {
        return GooglePlayServiceHelper.HelperHandler.instance;
    }

    private static class HelperHandler {
        private static final GooglePlayServiceHelper instance = new GooglePlayServiceHelper();
    }

    private Activity getActivity() {
        return U8SDK.getInstance().getContext();
    }

    public void init() {
        if (isInit) {
            return;
        }

        isInit = true;
        LogUtil.d(TAG + "init");
        PlayGamesSdk.initialize(U8SDK.getInstance().getApplication());
    }

    public void getGooglePlayerId(boolean onlyStat, CallBack callback) {
        // The two values are handed to the Worker and read back as args[0] and args[1], so their
        // order must match.
        U8SDK.getInstance().runOnMainThread(new Worker(onlyStat, callback) {
            @Override
            public void work(Object... args) {
                final boolean onlyStat = (boolean)args[0];
                final CallBack callback = (CallBack) args[1];

                if (gamesSignInClient == null) {
                    gamesSignInClient = PlayGames.getGamesSignInClient(getActivity());

                    // Only on the first call does onlyStat true check the existing authentication
                    // state without starting sign-in.
                    if (onlyStat) {
                        gamesSignInClient.isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> getCurrentPlayerId(isAuthenticatedTask, callback));
                    } else {
                        gamesSignInClient.signIn().addOnCompleteListener(isAuthenticatedTask -> getCurrentPlayerId(isAuthenticatedTask, callback));
                    }

                } else {
                    // Once the client exists, signIn is used whatever the value of onlyStat.
                    gamesSignInClient.signIn().addOnCompleteListener(isAuthenticatedTask -> getCurrentPlayerId(isAuthenticatedTask, callback));
                }
            }
        });
    }

    /**
     * Each branch calls the callback at most once and returns, so a request produces a single
     * result. Example: a failed task with no exception reports "fail:".
     */
    private void getCurrentPlayerId(Task<AuthenticationResult> isAuthenticatedTask, CallBack callback) {
        if (isAuthenticatedTask.isCanceled()) {
            if (callback != null) {
                callback.onFail("canceled");
            }
            return;
        }

        if (!isAuthenticatedTask.isSuccessful()) {
            if (callback != null) {
                callback.onFail(String.format("fail:%s", isAuthenticatedTask.getException() != null ? isAuthenticatedTask.getException().toString() : ""));
            }
            return;
        }

        // Continue with Play Games Services
        boolean isAuthenticated = isAuthenticatedTask.getResult().isAuthenticated();
        if (!isAuthenticated) {
            if (callback != null) {
                callback.onFail("User Not Authenticated");
            }
            return;
        }

        // The player id is fetched only after authentication is confirmed, and the result or the
        // failure is delivered through the callback.
        PlayGames.getPlayersClient(getActivity()).getCurrentPlayer().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                if (callback != null) {
                    callback.onFail(String.format("fail:%s", task.getException() != null ? task.getException().toString() : ""));
                }
                return;
            }
            String playerId = task.getResult().getPlayerId();
            LogUtil.d(TAG + ", playerId: " + playerId);
            if (callback != null) {
                callback.onSuccess(playerId);
            }
        });
    }

    /**
     * onFail receives "canceled", "User Not Authenticated", or "fail:" followed by the exception
     * text when there is one.
     */
    public interface CallBack {
        void onSuccess(String playerId);
        void onFail(String err);
    }

}

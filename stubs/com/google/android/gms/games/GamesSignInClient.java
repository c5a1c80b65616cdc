// Stand-in for Play Games Services v2 (can't be had here): not authenticated until signIn() has
// succeeded; signIn() always succeeds.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    static boolean signedIn;

    public Task<AuthenticationResult> isAuthenticated() {
        Log.i(PlayGames.TAG, "isAuthenticated: " + signedIn);
        return Task.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        signedIn = true;
        Log.i(PlayGames.TAG, "signIn");
        return Task.forResult(new AuthenticationResult(true));
    }
}

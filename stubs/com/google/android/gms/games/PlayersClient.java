// Stand-in for Play Games Services v2 (can't be had here): the player id is made once per install;
// with no active network the player can't be fetched.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class PlayersClient {
    private final Context context;

    PlayersClient(Context context) {
        this.context = context;
    }

    public Task<Player> getCurrentPlayer() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Task.forException(new java.io.IOException("network error"));
        }
        SharedPreferences sp = context.getSharedPreferences("play_games_stub", Context.MODE_PRIVATE);
        String id = sp.getString("player_id", null);
        if (id == null) {
            // Random and kept per install; real ids follow the account, and real fetches need a
            // sign-in that this never checks.
            id = "g" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString("player_id", id).apply();
        }
        return Task.forResult(new Player(id));
    }
}

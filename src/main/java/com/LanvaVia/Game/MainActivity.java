/*
 * Bridges the Unity player activity to the selected channel. onCreate must run
 * JavaCSharpBridge.initXGame before the first channel() lookup, since channel() reads the channel
 * through the bridge's static xGame, and every later callback depends on that. Startup callbacks
 * run the superclass first and then the channel. Pause, stop and destroy call the channel first,
 * while the activity has not yet gone through its own teardown.
 */
package com.LanvaVia.Game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher activity: starts the bridge and hands its lifecycle, results, keys and permission
 * answers to the one channel that XGame holds.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Looks the channel up on each call instead of caching it, so it relies on initXGame having
     * run before the first use.
     */
    private ChannelInterface channel() {
        return JavaCSharpBridge.xGame.getChannel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay after super.onCreate and before the next line, because channel() reads
        // JavaCSharpBridge.xGame.
        JavaCSharpBridge.initXGame(this);
        channel().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        channel().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        channel().onResume();
    }

    @Override
    protected void onPause() {
        channel().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        channel().onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        channel().onRestart();
    }

    @Override
    protected void onDestroy() {
        channel().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        channel().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        channel().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        channel().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        channel().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        channel().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        channel().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The back key reaches the channel once, through onKeyDown; the game stays open until the
     * channel's exit flow closes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            channel().onKeyDown(keyCode, event);
            // Returning true keeps the superclass from handling back, whatever the channel
            // returned.
            return true;
        }
        // Other keys go to the channel first. The Unity activity sees a key only when the channel
        // returns false, so a channel that consumes a key hides it from the player.
        return channel().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}

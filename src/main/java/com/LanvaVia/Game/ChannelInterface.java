/*
 * Declares everything a channel must answer. The game side calls it for SDK setup, login, user
 * data and two generic dispatch calls. The launcher activity calls it for lifecycle, activity
 * results, keys, focus, new intents and permission answers.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * A channel behind the bridge: Unity's calls and the launcher activity's lifecycle.
 */
public interface ChannelInterface {
    void channelSdkInit();

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void setUserData(String arg);

    void channelLogin();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void callFunWithArg(String clsName, String arg);

    /**
     * Unlike callFunWithArg, this returns a string to the caller; XGame.callActionWithArg hands it
     * back unchanged.
     */
    String callActionWithArg(String clsName, String arg);

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onBackClick();

    void onWindowFocusChanged(boolean hasFocus);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

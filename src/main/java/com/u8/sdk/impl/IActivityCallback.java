/*
 * Gives a component the host Activity's lifecycle, activity-result, back-press,
 * configuration-change and permission-result events through one interface. The method names match
 * the Activity callbacks they mirror.
 */
package com.u8.sdk.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent newIntent);

    void onStop();

    void onDestroy();

    void onRestart();

    void attachBaseContext(Context newBase);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}

/*
 * Hooks into the application proxy lifecycle so that proxy creation initializes the ThinkingData
 * analytics singleton first and then U8ThinkingData; the other lifecycle callbacks do nothing.
 */
package com.u8.analytics.ss;

import android.content.Context;
import android.content.res.Configuration;

import com.u8.sdk.impl.IApplicationListener;
import com.u8.sdk.plugin.U8ThinkingData;

public class ThinkingDataProxyApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
        ThinkingDataStatsSDK.getInstance().init();
        U8ThinkingData.getInstance().init();
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }
}

/*
 * Starts the Adjust setup when the U8 proxy application is created; the attach,
 * configuration-change and terminate callbacks do nothing.
 */
package com.u8.action.adjust;

import android.content.Context;
import android.content.res.Configuration;

import com.u8.sdk.impl.IApplicationListener;

public class AdjustProxyApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        AdjustActionSDK.getInstance().initSDK();
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }
}

/*
 * Lets a component follow the Application lifecycle: create, attachBaseContext, configuration
 * change and terminate.
 */
package com.u8.sdk.impl;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);

    void onProxyTerminate();
}

/*
 * Forwards each Application callback to the U8SDK singleton, always after the superclass call.
 * onCreate makes two calls in a fixed order, onAppCreate then onAppCreateAll. The manifest must
 * name this class, or a subclass, as the application for any of this to run.
 */
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The SDK's proxy Application: hands the Application callbacks to U8SDK.
 */
public class U8Application extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		U8SDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		U8SDK.getInstance().onAppCreate(this);
		U8SDK.getInstance().onAppCreateAll(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		U8SDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		U8SDK.getInstance().onTerminate();
	}
}

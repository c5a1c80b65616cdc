/*
 * Hooks the proxy application lifecycle: on create it initialises GooglePlayServiceHelper, and the
 * attach, terminate and configuration callbacks do nothing.
 */
package com.u8.user;

import android.content.Context;
import android.content.res.Configuration;

import com.u8.sdk.impl.IApplicationListener;
import com.u8.user.helper.GooglePlayServiceHelper;

public class UserProxyApplication implements IApplicationListener{

	@Override
	public void onProxyCreate() {
		GooglePlayServiceHelper.getInstance().init();
	}

	@Override
	public void onProxyAttachBaseContext(Context base) {

	}
	
	@Override
	public void onProxyTerminate() {

	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {

	}

}

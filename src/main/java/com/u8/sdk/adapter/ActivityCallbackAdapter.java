/*
 * Gives each IActivityCallback method an empty body, attachBaseContext and
 * onRequestPermissionResult included. A subclass that skips a method silently ignores that event
 * instead of failing to build. A method added to the interface has to be added here as well before
 * this class and its subclasses compile.
 */
package com.u8.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.u8.sdk.impl.IActivityCallback;

/**
 * Empty implementation; override only what is needed.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onNewIntent(Intent newIntent) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void attachBaseContext(Context newBase) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}

/*
 * Adapts the U8 IAction interface to Firebase Analytics. Constructing it initializes the shared
 * FirebaseAnalyticsSDK singleton, and each event callback is forwarded to the method of the same
 * name there. isSupportMethod accepts every method name, and customEventByAdjust only writes a
 * debug log.
 */
package com.u8.action.firebase;

import com.u8.sdk.SDKParams;
import com.u8.sdk.impl.IAction;
import com.u8.sdk.utils.LogUtil;

public class FirebaseAnalyticsAction implements IAction {
	
	/**
	 * Building several actions is harmless, because initSDK returns early after its first call.
	 */
	public FirebaseAnalyticsAction(){

		FirebaseAnalyticsSDK.getInstance().initSDK();
	}
	
	@Override
	public String getActionType() {
		return "FirebaseAnalyticsAction";
	}
	
	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void register(SDKParams params) {
		FirebaseAnalyticsSDK.getInstance().register(params);
	}

	@Override
	public void login(SDKParams params) {
		FirebaseAnalyticsSDK.getInstance().login(params);
	}

	@Override
	public void buy(SDKParams params) {
		FirebaseAnalyticsSDK.getInstance().buy(params);
	}

	@Override
	public void purchase(SDKParams params) {
		FirebaseAnalyticsSDK.getInstance().purchase(params);
	}

	@Override
	public void createRole(SDKParams params) {
		FirebaseAnalyticsSDK.getInstance().createRole(params);
	}

	@Override
	public void enterGame(SDKParams params) {
		FirebaseAnalyticsSDK.getInstance().enterGame(params);
	}

	@Override
	public void levelUp(SDKParams params) {
		FirebaseAnalyticsSDK.getInstance().levelUp(params);
	}

	@Override
	public void task(SDKParams params) {
		FirebaseAnalyticsSDK.getInstance().task(params);
	}

	@Override
	public void customEvent(String eventName, SDKParams params) {
		FirebaseAnalyticsSDK.getInstance().customEvent(eventName, params);
	}

	@Override
	public void customEventByAdjust(String eventName, SDKParams params) {
		LogUtil.d("FirebaseAnalyticsAction, customEventByAdjust");
	}

	@Override
	public String getDeviceId() {
		// The SDK side returns an empty string, so callers get no real device ID from this action.
		return FirebaseAnalyticsSDK.getInstance().getDeviceId();
	}

}

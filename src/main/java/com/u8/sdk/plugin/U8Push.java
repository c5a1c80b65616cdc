/*
 * Forwards push-notification, tag, alias, property and quiet-time calls to one IPush plugin from
 * PluginFactory.initPlugin(3). Each method first calls isPluginInited, which logs an error and
 * returns false while the plugin is null. In that case void methods do nothing and value methods
 * return a default: "" for getRegistrationId, false for the boolean checks and null for
 * getPushNotificationIntentParams.
 */
package com.u8.sdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.entity.push.U8PushInfo;
import com.u8.sdk.impl.IPush;

import java.util.Map;
import java.util.Set;

public class U8Push {

	private static U8Push instance;
	/**
	 * Null until init; init reloads it on every call and overwrites the previous plugin.
	 */
	private IPush pushPlugin;

	private U8Push(){}

	public void init(){

		pushPlugin = (IPush) PluginFactory.getInstance().initPlugin(3);
	}
	
	public static U8Push getInstance(){
		if(instance == null){
			instance = new U8Push();
		}
		
		return instance;
	}

	/**
	 * Returns false both when the plugin is missing and when it rejects the method name.
	 */
	public boolean isSupport(String method) {
		if (isPluginInited()) {
			return pushPlugin.isSupportMethod(method);
		}
		return false;
	}

	public void startPush() {
		if (isPluginInited()) {
			pushPlugin.startPush();
		}
	}

	public void stopPush() {
		if (isPluginInited()) {
			pushPlugin.stopPush();
		}
	}

	public void setTags(String... tags) {
		if (isPluginInited()) {
			pushPlugin.setTags(tags);
		}
	}

	public void addTags(String... tags) {
		if (isPluginInited()) {
			pushPlugin.addTags(tags);
		}
	}

	public void deleteTags(String... tags) {
		if (isPluginInited()) {
			pushPlugin.deleteTags(tags);
		}
	}

	public void cleanTags() {
		if (isPluginInited()) {
			pushPlugin.cleanTags();
		}
	}

	/**
	 * Returns nothing here, so whatever tags the plugin finds can't reach the caller through this
	 * method; the same holds for getAlias.
	 */
	public void getAllTags() {
		if (isPluginInited()) {
			pushPlugin.getAllTags();
		}
	}

	public void addAlias(String alias,String type) {
		if (isPluginInited()) {
			pushPlugin.addAlias(alias,type);
		}
	}

	public void setAlias(String alias) {
		if (isPluginInited()) {
			pushPlugin.setAlias(alias);
		}
	}

	/**
	 * The one-argument form passes only an alias type; the two-argument form also names the alias.
	 */
	public void deleteAlias(String aliasType) {
		if (isPluginInited()) {
			pushPlugin.deleteAlias(aliasType);
		}
	}

	public void deleteAlias(String alias,String aliasType) {
		if (isPluginInited()) {
			pushPlugin.deleteAlias(alias,aliasType);
		}
	}

	public void getAlias() {
		if (isPluginInited()) {
			pushPlugin.getAlias();
		}
	}

	public void setProperties(Map<String, Object> properties) {
		if (isPluginInited()) {
			pushPlugin.setProperties(properties);
		}
	}

	public void deleteProperties(Map<String, Object> properties) {
		if (isPluginInited()) {
			pushPlugin.deleteProperties(properties);
		}
	}

	public void cleanProperties() {
		if (isPluginInited()) {
			pushPlugin.cleanProperties();
		}
	}

	public String getRegistrationId() {
		if (isPluginInited()) {
			return pushPlugin.getRegistrationId();
		}
		return "";
	}

	public boolean isNotificationEnabled() {
		if (isPluginInited()) {
			return pushPlugin.isNotificationEnabled();
		}
		return false;
	}

	public void openNotificationSettings() {
		if (isPluginInited()) {
			pushPlugin.openNotificationSettings();
		}
	}

	/**
	 * Hours and weekday values are passed through unchecked; their valid ranges are left to the
	 * plugin.
	 */
	public void setPushTime(Set<Integer> weekDays, int startHour, int endHour) {
		if (isPluginInited()) {
			pushPlugin.setPushTime(weekDays, startHour, endHour);
		}
	}

	public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
		if (isPluginInited()) {
			pushPlugin.setSilenceTime(startHour, startMinute, endHour, endMinute);
		}
	}

	/**
	 * Callers must handle null, which is returned whenever the plugin is missing.
	 */
	public U8PushInfo getPushNotificationIntentParams(Activity activity) {
		if (isPluginInited()) {
			return pushPlugin.getPushNotificationIntentParams(activity);
		}
		return null;
	}

	/**
	 * Logs on every failed check, so each call made before init produces one error line.
	 */
	private boolean isPluginInited(){
		if(pushPlugin == null){
			Log.e("U8SDK", "The push plugin is not inited or inited failed.");
			return false;
		}

		return true;
	}

}

/*
 * Fans tracking events out to a list of IAction plugins that init fills once from
 * PluginFactory.initPlugins(8). Each event method walks the list in order and calls only plugins
 * whose isSupportMethod returns true for that method's name. Until init has run the list is empty,
 * so those methods do nothing. The exception is customEventByAdjust, which then loads the class
 * named by ADJUST_PLUGIN_NAME directly and caches it in adjustAction. getDeviceIdByActionType
 * picks one plugin by its action type string.
 */
package com.u8.sdk.plugin;

import android.text.TextUtils;

import com.u8.sdk.SDKParams;
import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.impl.IAction;
import com.u8.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class U8Action {

	/**
	 * Fully qualified class name passed to PluginFactory.doPluginInstance, and only when
	 * actionPlugins is empty.
	 */
	private static final String ADJUST_PLUGIN_NAME = "com.u8.action.adjust.AdjustAction";
	/**
	 * Set before any plugin loading, so a later init call returns early even if the first one
	 * threw or found no plugins.
	 */
	private boolean isInit ;
	/**
	 * Filled only by init, in the key order of the map from initPlugins; every forwarding method
	 * visits plugins in this order.
	 */
	private final List<IAction> actionPlugins = new ArrayList<>();
	/**
	 * Cached fallback used only by customEventByAdjust; it stays null while actionPlugins has
	 * entries.
	 */
	private IAction adjustAction;

	private static U8Action instance;

	private U8Action() {
	}

	public static U8Action getInstance(){
		if(instance == null){
			instance = new U8Action();
		}

		return instance;
	}

	public void init(){
		try {
			if (isInit) {
				return;
			}
			isInit = true;
			// A map value that is not an IAction is logged and skipped rather than ending the
			// loop. An exception is logged, and plugins already added stay in the list.
			Map<String, Object> initPlugins = PluginFactory.getInstance().initPlugins(8);
			if (initPlugins == null || initPlugins.size() == 0) {
				return;
			}

			for (String key : initPlugins.keySet()) {
				Object value = initPlugins.get(key);
				if (!(value instanceof IAction)) {
					LogUtil.w("init ad action plugin failed. an invalid plugin type for plugin:" + key);
					continue;
				}

				actionPlugins.add((IAction) value);
				LogUtil.d("init ad action plugin . add a new plugin:" + key);

			}

		}catch (Exception e){
			e.printStackTrace();
			LogUtil.e("init ad action plugin failed. ", e);
		}

	}

	/**
	 * Returns the device id of the first plugin in list order that supports both getDeviceId and
	 * getActionType and whose type equals the argument. For example, with plugins [A type "x", B
	 * type "y"] and type "y", the result is B.getDeviceId(). An empty or null type, or no match,
	 * yields "".
	 */
	public String getDeviceIdByActionType(String type) {

		if (TextUtils.isEmpty(type)) {
			return "";
		}

		for (IAction action : actionPlugins) {
			if (!action.isSupportMethod("getDeviceId")) {
				continue;
			}
			if (!action.isSupportMethod("getActionType")) {
				continue;
			}

			if (type.equals(action.getActionType())) {
				return action.getDeviceId();
			}
		}

		return "";
	}

	/**
	 * Like every event method below, this forwards params to each plugin that reports support for
	 * its own method name and skips the others; with an empty list it does nothing.
	 */
	public void register(SDKParams params) {
		for (IAction plugin : actionPlugins) {
			if (!plugin.isSupportMethod("register")) {
				continue;
			}
			plugin.register(params);
		}
	}

	public void login(SDKParams params) {

		for (IAction plugin : actionPlugins) {
			if (!plugin.isSupportMethod("login")) {
				continue;
			}
			plugin.login(params);
		}
	}

	public void buy(SDKParams params) {
		for (IAction plugin : actionPlugins) {
			if (!plugin.isSupportMethod("buy")) {
				continue;
			}
			plugin.buy(params);
		}
	}

	public void purchase(SDKParams params) {
		for (IAction plugin : actionPlugins) {
			if (!plugin.isSupportMethod("purchase")) {
				continue;
			}
			plugin.purchase(params);
		}
	}

	public void createRole(SDKParams params) {
		for (IAction plugin : actionPlugins) {
			if (!plugin.isSupportMethod("createRole")) {
				continue;
			}
			plugin.createRole(params);
		}
	}

	public void enterGame(SDKParams params) {

		for (IAction plugin : actionPlugins) {
			if (!plugin.isSupportMethod("enterGame")) {
				continue;
			}
			plugin.enterGame(params);
		}

	}

	public void levelUp(SDKParams params) {
		for (IAction plugin : actionPlugins) {
			if (!plugin.isSupportMethod("levelUp")) {
				continue;
			}
			plugin.levelUp(params);
		}
	}

	public void task(SDKParams params) {
		for (IAction plugin : actionPlugins) {
			if (!plugin.isSupportMethod("task")) {
				continue;
			}
			plugin.task(params);
		}
	}

	public void customEvent(String eventName, SDKParams params){

		for (IAction plugin : actionPlugins) {
			if (!plugin.isSupportMethod("customEvent")) {
				continue;
			}
			plugin.customEvent(eventName, params);
		}

	}

	/**
	 * Only plugins whose getActionType equals type, and which also support "customEvent", receive
	 * the event. The type comparison runs before the support check.
	 */
	public void customEventByType(String eventName, SDKParams params,String type){

		for (IAction plugin : actionPlugins) {

			if (!plugin.getActionType().equals(type)) {
				continue;
			}

			if (!plugin.isSupportMethod("customEvent")) {
				continue;
			}

			plugin.customEvent(eventName, params);
		}

	}

	/**
	 * When at least one plugin is loaded, this forwards to the supporting ones and returns without
	 * touching adjustAction. The fallback is used only when the list is empty.
	 */
	public void customEventByAdjust(String eventName, SDKParams params) {

		if (!actionPlugins.isEmpty()) {

			for (IAction plugin : actionPlugins) {

				if (!plugin.isSupportMethod("customEventByAdjust")) {
					continue;
				}
				plugin.customEventByAdjust(eventName, params);
			}
			return;
		}

		// no action plugins configured: fall back to loading the adjust plugin directly
		if (adjustAction == null) {
			// If the class can't be instantiated or isn't an IAction, this logs and returns
			// without caching, so the next call tries the load again.
			Object instance = PluginFactory.getInstance().doPluginInstance(ADJUST_PLUGIN_NAME);
			if (instance == null) {
				LogUtil.e("customEventByAdjust, action Plugins empty");
				return;
			}

			if (!(instance instanceof IAction)) {
				LogUtil.e("customEventByAdjust, is not adjust plugin");
				return;
			}

			adjustAction = (IAction) instance;
		}

		adjustAction.customEventByAdjust(eventName, params);
	}
}

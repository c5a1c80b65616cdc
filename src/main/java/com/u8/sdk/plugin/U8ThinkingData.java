/*
 * Forwards analytics calls to one IAnalytics plugin loaded through PluginFactory.initPlugin(5).
 * Every reporting method first calls isSupport with a key string and returns early if the plugin
 * is missing or rejects that key. Overloaded methods use numbered keys such as "customEvent1" or
 * "setSuperProperties2" rather than the Java method name, so a plugin must advertise those exact
 * strings. The string getters return "" when a call is gated out.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.SDKParams;
import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.impl.IAnalytics;
import com.u8.sdk.utils.LogUtil;

import org.json.JSONObject;

public class U8ThinkingData {
	
	private static U8ThinkingData instance;
	/**
	 * Null until init loads a plugin.
	 */
	private IAnalytics statsPlugin;
	
	private U8ThinkingData(){}
	
	public static U8ThinkingData getInstance(){
		if(instance == null){
			instance = new U8ThinkingData();
		}
		return instance;
	}
	
	/**
	 * Queries PluginFactory only while statsPlugin is null, so repeated calls keep a loaded plugin
	 * and retry after a failed load.
	 */
	public void init(){
		if (statsPlugin == null) {
            statsPlugin = (IAnalytics) PluginFactory.getInstance().initPlugin(5);
		}
	}

    /**
     * 登录时调用请求上报
     */
    public void login(String name) {

		if (!isSupport("login")) {
			return;
		}

        statsPlugin.login(name);

    }

    /**
     * 登出时调用请求上报
     */
    public void loginOut() {

		if (!isSupport("loginOut")) {
			return;
		}

        statsPlugin.loginOut();

    }

    /**
     * 支付时调用请求上报
     */
    public void purchase(SDKParams sdkParams) {

		if (!isSupport("purchase")) {
			return;
		}

        statsPlugin.purchase(sdkParams);

    }

    public void createRole(SDKParams params) {

		if (!isSupport("createRole")) {
			return;
		}

        statsPlugin.createRole(params);

    }

    /**
     * 进入游戏时调用请求上报
     */
    public void enterGame(SDKParams params) {

		if (!isSupport("enterGame")) {
			return;
		}

        statsPlugin.enterGame(params);

    }

    /**
     * 等级提升时调用请求上报
     */
    public void levelUp(SDKParams params) {

		if (!isSupport("levelUp")) {
			return;
		}

        statsPlugin.levelUp(params);

    }

    /**
     * 任务事件上报
     */
    public void task(SDKParams params) {

		if (!isSupport("task")) {
			return;
		}

        statsPlugin.task(params);

    }

    /**
     * 是否支持对应事件上报
     */
    public boolean isSupport(String method) {

		if (!isPluginInitialized()) {
			return false;
		}

        return statsPlugin.isSupportMethod(method);

    }

    /**
     * 事件开始
     */
    public void onBeginEvent(String eventName) {

		if (!isSupport("onBeginEvent")) {
			return;
		}

        statsPlugin.onBeginEvent(eventName);
    }

    /**
     * 事件完成
     */
    public void onCompletedEvent(String eventName, SDKParams params) {

		// The SDKParams overload checks "onCompletedEvent1" and the JSONObject overload
		// "onCompletedEvent2"; a plugin that advertises only "onCompletedEvent" receives neither.
		if (!isSupport("onCompletedEvent1")) {
			return;
		}

        statsPlugin.onCompletedEvent(eventName, params);

    }

    /**
     * 事件完成
     */
    public void onCompletedEvent(String eventName, JSONObject params) {

		if (!isSupport("onCompletedEvent2")) {
			return;
		}
        statsPlugin.onCompletedEvent(eventName, params);

    }

    /**
     * 自定义事件上报
     */
    public void customEvent(String eventName, SDKParams params) {

		// Key mapping for the customEvent overloads: 1 is (name, SDKParams), 2 is (name,
		// JSONObject), 3 is (type, name, SDKParams) and 4 is (type, name, JSONObject).
		if (!isSupport("customEvent1")) {
			return;
		}
        statsPlugin.customEvent(eventName, params);

    }

    /**
     * 自定义事件上报
     */
    public void customEvent(String eventName, JSONObject params) {

		if (!isSupport("customEvent2")) {
			return;
		}
        statsPlugin.customEvent(eventName, params);

    }

    /**
     * 自定义事件上报，传递参数类型
     */
    public void customEvent(int type, String eventName, SDKParams params) {

		if (!isSupport("customEvent3")) {
			return;
		}

        statsPlugin.customEvent(type, eventName, params);

    }

    /**
     * 自定义事件上报，传递参数类型
     */
    public void customEvent(int type, String eventName, JSONObject params) {

		if (!isSupport("customEvent4")) {
			return;
		}

        statsPlugin.customEvent(type, eventName, params);

    }

    /**
     * 设置公共属性
     */
    public void setSuperProperties(SDKParams params) {


		// The property setters follow the same pattern: suffix 1 marks the SDKParams form and
		// suffix 2 the JSONObject form, for setSuperProperties, setDynamicSuperProperties and
		// setUserProperties.
		if (!isSupport("setSuperProperties1")) {
			return;
		}

        statsPlugin.setSuperProperties(params);

    }

    /**
     * 设置公共属性
     */
    public void setSuperProperties(JSONObject params) {

		if (!isSupport("setSuperProperties2")) {
			return;
		}

        statsPlugin.setSuperProperties(params);

    }

    /**
     * 设置动态公共属性
     */
    public void setDynamicSuperProperties(SDKParams sdkParams) {

		if (!isSupport("setDynamicSuperProperties1")) {
			return;
		}

        statsPlugin.setDynamicSuperProperties(sdkParams);

    }

    /**
     * 设置动态公共属性
     */
    public void setDynamicSuperProperties(JSONObject obj) {

		if (!isSupport("setDynamicSuperProperties2")) {
			return;
		}

        statsPlugin.setDynamicSuperProperties(obj);

    }

    /**
     * 上报用户属性
     */
    public void setUserProperties(int type, SDKParams sdkParams) {

		if (!isSupport("setUserProperties1")) {
			return;
		}

        // The int type is passed through unchanged; its meaning is defined by the plugin.
        statsPlugin.setUserProperties(type, sdkParams);

    }

    /**
     * 上报用户属性
     */
    public void setUserProperties(int type, JSONObject obj) {

		if (!isSupport("setUserProperties2")) {
			return;
		}

        statsPlugin.setUserProperties(type, obj);

    }

    /**
     * 获取设备 id
     */
    public String getDeviceId() {

		// Returns "" both when the plugin is missing and when it doesn't support the key, so
		// callers can't tell those cases apart from an empty id. getDistinctId and
		// getPresetProperties behave the same way.
		if (!isSupport("getDeviceId")) {
			return "";
		}

        return statsPlugin.getDeviceId();

    }

    /**
     * 获取当前的 distinctId
     */
    public String getDistinctId() {

		if (!isSupport("getDistinctId")) {
			return "";
		}

        return statsPlugin.getDistinctId();
    }

    /**
     * 获取预置属性
     */
    public String getPresetProperties() {

		if (!isSupport("getPresetProperties")) {
			return "";
		}

        return statsPlugin.getPresetProperties();

    }

	/**
	 * Used only by isSupport, so every gated call goes through this null check.
	 */
	private boolean isPluginInitialized() {

		if (statsPlugin == null) {
			LogUtil.e("The stats plugin is not init or init failed.");
			return false;
		}

		return true;
	}

}

/*
 * Adapts the IAnalytics interface by forwarding each call unchanged to the ThinkingDataStatsSDK
 * singleton, so all state lives there and any number of these adapters share it. Construction
 * triggers initialization, and return values come straight back from the singleton. Only
 * isSupportMethod answers on its own.
 */
package com.u8.analytics.ss;

import com.u8.sdk.SDKParams;
import com.u8.sdk.impl.IAnalytics;

import org.json.JSONObject;

public class ThinkingDataStats implements IAnalytics {

    /**
     * 构造
     */
    public ThinkingDataStats(){
        // Calling init here makes an adapter usable right after construction; constructing more
        // adapters is harmless because the singleton ignores init once its isInit flag is set.
        this.init();
    }
    
    @Override
    public void init() {
        ThinkingDataStatsSDK.getInstance().init();
    }

    @Override
    public void login(String userId) {
        ThinkingDataStatsSDK.getInstance().login(userId);
    }

    @Override
    public void purchase(SDKParams sdkParams) {
        ThinkingDataStatsSDK.getInstance().purchase(sdkParams);
    }

    @Override
    public void createRole(SDKParams sdkParams) {
        ThinkingDataStatsSDK.getInstance().createRole(sdkParams);
    }

    @Override
    public void enterGame(SDKParams sdkParams) {
        ThinkingDataStatsSDK.getInstance().enterGame(sdkParams);
    }

    @Override
    public void levelUp(SDKParams sdkParams) {
        ThinkingDataStatsSDK.getInstance().levelUp(sdkParams);
    }

    @Override
    public void loginOut() {
        ThinkingDataStatsSDK.getInstance().loginOut();
    }

    @Override
    public void task(SDKParams sdkParams) {
        ThinkingDataStatsSDK.getInstance().task(sdkParams);
    }

    @Override
    public void onBeginEvent(String eventName) {
        ThinkingDataStatsSDK.getInstance().onBeginEvent(eventName);
    }

    @Override
    public void onCompletedEvent(String eventName, SDKParams params) {
        ThinkingDataStatsSDK.getInstance().onCompletedEvent(eventName, params);
    }

    @Override
    public void onCompletedEvent(String eventName, JSONObject params) {
        ThinkingDataStatsSDK.getInstance().onCompletedEvent(eventName, params);
    }

    @Override
    public void customEvent(String eventName, SDKParams params) {
        ThinkingDataStatsSDK.getInstance().customEvent(eventName, params);
    }

    @Override
    public void customEvent(String eventName, JSONObject params) {
        ThinkingDataStatsSDK.getInstance().customEvent(eventName, params);
    }

    @Override
    public void customEvent(int type, String eventName, SDKParams params) {
        // The type argument is passed through untouched; the singleton tracks only type 1 and
        // drops other types after logging them.
        ThinkingDataStatsSDK.getInstance().customEvent(type, eventName, params);
    }

    @Override
    public void customEvent(int type, String eventName, JSONObject params) {
        ThinkingDataStatsSDK.getInstance().customEvent(type, eventName, params);
    }

    @Override
    public void setSuperProperties(SDKParams params) {
        ThinkingDataStatsSDK.getInstance().setSuperProperties(params);
    }

    @Override
    public void setSuperProperties(JSONObject params) {
        ThinkingDataStatsSDK.getInstance().setSuperProperties(params);
    }

    @Override
    public void setDynamicSuperProperties(SDKParams params) {
        ThinkingDataStatsSDK.getInstance().setDynamicSuperProperties(params);
    }

    @Override
    public void setDynamicSuperProperties(JSONObject params) {
        ThinkingDataStatsSDK.getInstance().setDynamicSuperProperties(params);
    }

    @Override
    public void setUserProperties(int type, SDKParams params) {
        // In the singleton, type picks the user-property operation: 1 adds, 2 sets once, 3
        // overwrites; other values do nothing.
        ThinkingDataStatsSDK.getInstance().setUserProperties(type, params);
    }

    @Override
    public void setUserProperties(int type, JSONObject params) {
        ThinkingDataStatsSDK.getInstance().setUserProperties(type, params);
    }

    @Override
    public String getDeviceId() {
        // While the underlying client is not initialized, the singleton returns an empty string
        // here rather than null.
        return ThinkingDataStatsSDK.getInstance().getDeviceId();
    }

    @Override
    public String getDistinctId() {
        return ThinkingDataStatsSDK.getInstance().getDistinctId();
    }

    @Override
    public String getPresetProperties() {
        // Gives a JSON string of the preset properties with two extra keys, or an empty string if
        // they can't be built.
        return ThinkingDataStatsSDK.getInstance().getPresetProperties();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers true for any method name, including unknown ones, without asking the singleton.
        return true;
    }
}

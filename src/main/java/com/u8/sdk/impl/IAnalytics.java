/*
 * Analytics plugin contract. After init, login ties a user id to later events and loginOut
 * releases it. Milestones and custom events arrive as either SDKParams or JSONObject, and
 * onBeginEvent and onCompletedEvent share an event name. Static or dynamic super properties attach
 * to later events. The last three getters read identifiers and preset properties back.
 */
package com.u8.sdk.impl;

import com.u8.sdk.SDKParams;

import org.json.JSONObject;

public interface IAnalytics {
    void init();

    void login(String userId);

    void loginOut();

    void purchase(SDKParams sdkParams);

    void createRole(SDKParams sdkParams);

    void enterGame(SDKParams sdkParams);

    void levelUp(SDKParams sdkParams);

    void task(SDKParams sdkParams);

    boolean isSupportMethod(String methodName);

    void onBeginEvent(String eventName);

    void onCompletedEvent(String eventName, SDKParams params);

    void onCompletedEvent(String eventName, JSONObject params);

    void customEvent(String eventName, SDKParams params);

    void customEvent(String eventName, JSONObject params);

    /**
     * The int type selects a variant whose meaning each implementation defines.
     */
    void customEvent(int type, String eventName, SDKParams params);

    void customEvent(int type, String eventName, JSONObject params);

    void setSuperProperties(SDKParams params);

    void setSuperProperties(JSONObject params);

    void setDynamicSuperProperties(SDKParams params);

    void setDynamicSuperProperties(JSONObject params);

    void setUserProperties(int type, SDKParams params);

    void setUserProperties(int type, JSONObject params);

    String getDeviceId();

    String getDistinctId();

    String getPresetProperties();
}

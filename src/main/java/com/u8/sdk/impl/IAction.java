/*
 * Event-tracking plugin contract. Game milestones are reported with an SDKParams payload, custom
 * events are reported by name with a separate variant for Adjust, and isSupportMethod tells
 * callers which names the plugin implements.
 */
package com.u8.sdk.impl;

import com.u8.sdk.SDKParams;

public interface IAction {
    String getActionType();

    boolean isSupportMethod(String method);

    String getDeviceId();

    void register(SDKParams sdkParams);

    void login(SDKParams sdkParams);

    void buy(SDKParams sdkParams);

    void purchase(SDKParams sdkParams);

    void createRole(SDKParams sdkParams);

    void enterGame(SDKParams sdkParams);

    void levelUp(SDKParams sdkParams);

    void task(SDKParams sdkParams);

    void customEvent(String eventName, SDKParams sdkParams);

    void customEventByAdjust(String eventName, SDKParams sdkParams);
}

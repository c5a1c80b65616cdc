/*
 * Application listener with one hook, onProxyCreateAll, beyond the four it inherits.
 */
package com.u8.sdk.impl;

public interface IFullApplicationListener extends IApplicationListener {
    void onProxyCreateAll();
}

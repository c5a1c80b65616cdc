/*
 * Reports whether an ad plugin finished initializing, with a message on failure.
 */
package com.u8.sdk.impl;

public interface IAdInitListener {
    void onInitSuccess();

    void onInitFailed(String message);
}

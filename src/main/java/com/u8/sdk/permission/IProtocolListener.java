/*
 * Outcome of the terms dialog: the user agreed or cancelled.
 */
package com.u8.sdk.permission;

public interface IProtocolListener {
    void onAgreed();

    void onCancel();
}

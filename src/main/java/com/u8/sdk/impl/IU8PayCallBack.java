/*
 * Payment outcome: success with data of type T, cancellation, or a PayError.
 */
package com.u8.sdk.impl;

import com.u8.sdk.entity.PayError;

public interface IU8PayCallBack<T> {
    void onPaySuccess(T info);

    void onPayCancel();

    void onPayFail(PayError payError);
}

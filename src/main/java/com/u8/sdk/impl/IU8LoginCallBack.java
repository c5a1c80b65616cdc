/*
 * Login outcome: the user object of type T, or a failure message.
 */
package com.u8.sdk.impl;

public interface IU8LoginCallBack<T> {
    void onLoginSuccess(T user);

    void onLoginFail(String message);
}

/*
 * SDK-wide listener for init and bind or unbind results, account switching and logout. It also has
 * a generic onResult channel that carries a code and a message.
 */
package com.u8.sdk.impl;

import com.u8.sdk.entity.user.U8UserInfo;

public interface IU8SDKListener {
    void onInitSuccess();

    void onInitFail(String message);

    void onBindSuccess(U8UserInfo user);

    void onBindFail(String message);

    void onUnBindSuccess(U8UserInfo user);

    void onUnBindFail(String message);

    void onResult(int code, String message);

    void onLogout();

    void onSwitchAccountStart();

    void onSwitchAccount(U8UserInfo user);

    void onSwitchAccountFail(String message);
}

/*
 * User plugin contract covering guest and typed logins, bind-state checks, account switching,
 * binding, unbinding and logout. It also covers floating-button visibility, the account page, a
 * review flow and two ForTest clean-up calls.
 */
package com.u8.sdk.impl;

import android.app.Activity;

import com.u8.sdk.entity.user.ReviewType;

public interface IUser {
    void visitLogin();

    void loginCustom(String loginType);

    boolean isPlatformBind(String platformType);

    boolean isSupportMethod(String methodName);

    void updateUserInfo(String methodInfo);

    void switchAccount();

    void showBindCustom();

    void unbindAccount(String platformType);

    void cleanAccountAllDataForTest();

    void cleanAccountRealNameForTest();

    void logout();

    void showFloatOrHide(boolean toShow);

    void showAccountInfo();

    void onReviewFlow(Activity activity, ReviewType type);
}

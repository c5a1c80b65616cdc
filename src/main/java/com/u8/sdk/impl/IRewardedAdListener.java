/*
 * Reward-video callbacks covering load, show, click, skip, close and a reward with its type and
 * amount, or failure with a code.
 */
package com.u8.sdk.impl;

public interface IRewardedAdListener {
    void onFailed(int code, String message);

    void onLoaded();

    void onShow();

    void onClicked();

    void onClosed();

    void onSkip();

    void onReward(String rewardType, int amount);
}

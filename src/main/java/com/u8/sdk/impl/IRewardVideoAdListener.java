package com.u8.sdk.impl;

/**
 * The listener of a reward video's show: the same callbacks as the load's IRewardedAdListener.
 */
public interface IRewardVideoAdListener extends IRewardedAdListener {
}

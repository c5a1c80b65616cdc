package com.u8.sdk.entity.ad;

import android.app.Activity;

/**
 * 奖励视频
 */
public abstract class RewardedVideoAd {

    /**
     * 播放激励视频
     */
    public abstract void show(Activity context);

}

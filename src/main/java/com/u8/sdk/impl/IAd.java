/*
 * Ad plugin contract for splash, banner, popup, video, reward-video and native ads. Banners appear
 * either in a caller-given container or by position id, and closeBannerAd removes them. Reward
 * videos are loaded and shown by position id and direction. Native ads are loaded first, then
 * bound to caller views, and bindAdToView reports whether binding happened.
 */
package com.u8.sdk.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.u8.sdk.entity.ad.NativeAdData;

import java.util.List;

public interface IAd {
    void showSplashAd(IAdListener listener);

    void showBannerAd(ViewGroup adViewContainer, IAdListener listener);

    void showBannerAd(int adPosId, IAdListener listener);

    void showPopupAd(IAdListener listener);

    void showVideoAd(IAdListener listener);

    boolean isSupportMethod(String methodName);

    void showRewardVideoAd(String adPosId, int direction, IRewardVideoAdListener listener);

    void loadRewardVideoAd(String adPosId, int direction, IRewardedAdListener listener);

    void loadNativeAd(Activity activity, INativeAdListener listener);

    boolean bindAdToView(Activity activity, NativeAdData adData, ViewGroup container, List<View> clickViews, View customView, IAdListener adListener);

    void closeBannerAd();
}

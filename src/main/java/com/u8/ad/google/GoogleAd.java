/*
 * Adapts the plugin's IAd interface to the Admob wrapper in GoogleAdSDK. Creating an instance
 * starts that singleton's one-time setup, and the reward-video load and show calls are passed
 * through to it. The ad position id and direction arguments are not passed on, because the wrapper
 * reads its single ad unit id from app resources.
 */
package com.u8.ad.google;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.u8.sdk.entity.ad.NativeAdData;
import com.u8.sdk.impl.IAd;
import com.u8.sdk.impl.IAdListener;
import com.u8.sdk.impl.INativeAdListener;
import com.u8.sdk.impl.IRewardVideoAdListener;
import com.u8.sdk.impl.IRewardedAdListener;

import java.util.List;

public class GoogleAd implements IAd {

    /**
     * Every construction calls init, but the isInit flag in GoogleAdSDK means only the first call
     * does any setup work.
     */
    public GoogleAd() {
        GoogleAdSDK.getInstance().init();
    }

    @Override
    public void showSplashAd(IAdListener listener) {

    }

    @Override
    public void showBannerAd(ViewGroup adViewContainer, IAdListener listener) {

    }

    @Override
    public void showBannerAd(int adPosId, IAdListener listener) {

    }

    @Override
    public void showPopupAd(IAdListener listener) {

    }

    @Override
    public void showVideoAd(IAdListener listener) {
        GoogleAdSDK.getInstance().showVideoAd(listener);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Only the exact name showRewardVideoAd reports support. A null name returns false,
        // because equals is called on the literal.
        if ("showRewardVideoAd".equals(methodName)) {
            return true;
        }
        return false;
    }

    @Override
    public void showRewardVideoAd(String adPosId, int direction, IRewardVideoAdListener listener) {
        GoogleAdSDK.getInstance().showRewardVideoAd(listener);
    }

    @Override
    public void loadRewardVideoAd(String adPosId, int direction, IRewardedAdListener listener) {
        GoogleAdSDK.getInstance().loadRewardVideoAd(listener);
    }

    @Override
    public void loadNativeAd(Activity activity, INativeAdListener listener) {

    }

    @Override
    public boolean bindAdToView(Activity activity, NativeAdData adData, ViewGroup container, List<View> clickViews, View customView, IAdListener adListener) {
        return false;
    }

    @Override
    public void closeBannerAd() {

    }
}

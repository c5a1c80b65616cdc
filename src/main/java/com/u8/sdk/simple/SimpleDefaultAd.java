/*
 * Fallback IAd whose show, load, bind and close calls return with no effect. The two reward-video
 * calls instead fail their listener immediately with code -1, on the caller's thread. Because
 * isSupportMethod answers false for every name, callers that check it skip every optional method.
 */
package com.u8.sdk.simple;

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

/**
 * Used when no ad plugin is configured: supports nothing, and reward videos fail.
 */
public class SimpleDefaultAd implements IAd {
    /**
     * Message sent with every reward-video failure.
     */
    private static final String NO_AD = "no ad plugin";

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
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false for any name, including null.
        return false;
    }

    @Override
    public void showRewardVideoAd(String adPosId, int direction, IRewardVideoAdListener listener) {
        // A null listener is tolerated. Otherwise onFailed runs before this method returns, so
        // callers must be ready for a callback during the call.
        if (listener != null) listener.onFailed(-1, NO_AD);
    }

    @Override
    public void loadRewardVideoAd(String adPosId, int direction, IRewardedAdListener listener) {
        // Loads fail the same immediate way, so onLoaded never follows.
        if (listener != null) listener.onFailed(-1, NO_AD);
    }

    @Override
    public void loadNativeAd(Activity activity, INativeAdListener listener) {
    }

    @Override
    public boolean bindAdToView(Activity activity, NativeAdData adData, ViewGroup container, List<View> clickViews, View customView, IAdListener adListener) {
        // Never binds, so the container is left as the caller passed it.
        return false;
    }

    @Override
    public void closeBannerAd() {
    }
}

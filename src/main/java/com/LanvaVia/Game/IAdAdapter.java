package com.LanvaVia.Game;

import org.json.JSONObject;

/**
 * The ad events and calls that a channel's ad adapter handles.
 */
public interface IAdAdapter {
    void onPause();

    void onResume();

    void onImpressionSuccess(JSONObject impressionData);

    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(String s);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(String s);

    void onInterstitialAdClicked();

    void onOfferwallAvailable(boolean isAvailable);

    void onOfferwallOpened();

    void onOfferwallShowFailed(String s);

    boolean onOfferwallAdCredited(int i, int i1, boolean b);

    void onGetOfferwallCreditsFailed(String s);

    void onOfferwallClosed();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAvailabilityChanged(boolean b);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(JSONObject placement);

    void onRewardedVideoAdShowFailed(String s);

    void onRewardedVideoAdClicked(JSONObject placement);

    boolean isInterstitialReady();

    void loadInterstitial();

    void showInterstitial();

    boolean isOfferwallAvailable();

    void showOfferwall();

    boolean isRewardedVideoAvailable();

    void preLoadAdVideo(String type);

    void showRewardedVideo(String placement);

    void startIronSourceInitTask();

    void onECPMInfo(String strECPM);
}

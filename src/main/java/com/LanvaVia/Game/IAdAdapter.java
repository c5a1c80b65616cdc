/*
 * Declares both sides of an ad adapter. One side is the callbacks it receives for interstitial,
 * offerwall and rewarded-video events, with errors as strings and placement or impression data as
 * JSON objects. The other is the queries and commands it answers for readiness, loading,
 * preloading and showing.
 */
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

    void onInterstitialAdLoadFailed(String error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(String error);

    void onInterstitialAdClicked();

    void onOfferwallAvailable(boolean isAvailable);

    void onOfferwallOpened();

    void onOfferwallShowFailed(String error);

    /**
     * The only event callback that returns a value, so whoever delivers the credit event gets an
     * answer back from the implementation.
     */
    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOfferwallCreditsFailed(String error);

    void onOfferwallClosed();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(JSONObject placement);

    void onRewardedVideoAdShowFailed(String error);

    void onRewardedVideoAdClicked(JSONObject placement);

    boolean isInterstitialReady();

    void loadInterstitial();

    void showInterstitial();

    boolean isOfferwallAvailable();

    void showOfferwall();

    boolean isRewardedVideoAvailable();

    /**
     * type is a plain string whose accepted values are decided by the implementation.
     */
    void preLoadAdVideo(String type);

    void showRewardedVideo(String placement);

    void startIronSourceInitTask();

    void onECPMInfo(String strECPM);
}

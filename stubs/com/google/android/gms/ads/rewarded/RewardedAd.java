// Stand-in for Google Mobile Ads (ads are a service that is not rebuilt here).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Any unit id loads; show reports shown, a paid event, the reward and the dismissal. An ad shows
 * once: showing it again, or a show that a test failed, reports a failed show.
 */
public class RewardedAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean failNextShow;
    private final String adUnitId;
    private boolean used;
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        Log.i("AdsStub", "load " + adUnitId);
        // Always loads, never calls onAdFailedToLoad and ignores the request; the real load
        // fetches an ad over the network and can fail.
        main.post(() -> loadCallback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    /** A test's call: the next show fails, as a mediated network's may. */
    public static void failNextShow() {
        failNextShow = true;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Log.i("AdsStub", "show " + adUnitId);
        AdError error = used ? new AdError(1, "The ad has already been shown.")
                : failNextShow ? new AdError(4, "The mediated network failed to show the ad.") : null;
        used = true;
        failNextShow = false;
        main.post(() -> {
            if (error != null) {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(error);
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            // The paid value and reward are fixed and granted on every show; in the real SDK they
            // come from the ad, and a user who closes early earns nothing.
            if (paidListener != null) paidListener.onPaidEvent(new AdValue(12500, "USD", 3));
            rewardListener.onUserEarnedReward(new RewardItem("coins", 10));
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}

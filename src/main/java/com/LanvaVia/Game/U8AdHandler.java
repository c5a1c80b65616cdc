/*
 * Turns the platform's rewarded-video and ECPM callbacks into calls on an IAdAdapter. It holds one
 * listener of each kind, built with the object and handed out by the getters, so the same
 * instances are registered with the platform and passed to show calls. Each callback logs under
 * "PreloadAd". onShow and onClicked only log, and the other callbacks also forward to the adapter.
 */
package com.LanvaVia.Game;

import android.app.Activity;

import com.u8.sdk.entity.ad.ECPMData;
import com.u8.sdk.impl.IECPMListener;
import com.u8.sdk.impl.IRewardVideoAdListener;

import org.json.JSONObject;

public class U8AdHandler {

    private final IAdAdapter m_AdAdapter;

    private final Activity m_Activity;

    public U8AdHandler(final IAdAdapter adAdapter, final Activity activity) {
        m_AdAdapter = adAdapter;
        m_Activity = activity;
    }

    /**
     * The listener runs outside this object's construction, so its callbacks always see the
     * adapter set by the constructor.
     */
    private final IRewardVideoAdListener rewardedAdListener = new IRewardVideoAdListener() {
        @Override
        public void onFailed(int code, String msg) {
            // Folds code and message into one string, so code 3 with "timeout" gives "i ==3 s =
            // timeout", which AdAdapter then wraps under its error key.
            m_AdAdapter.onRewardedVideoAdShowFailed("i ==" + code + " s = " + msg);
            Utils.Loge("PreloadAd", "onFailed  " + code + "   " + msg);
        }

        @Override
        public void onLoaded() {
            // A finished load is reported as availability turning true. Nothing here reports it
            // turning false.
            m_AdAdapter.onRewardedVideoAvailabilityChanged(true);
            Utils.Loge("PreloadAd", "onLoaded");
        }

        @Override
        public void onShow() {
            Utils.Loge("PreloadAd", "onShow");
        }

        @Override
        public void onClicked() {
            Utils.Loge("PreloadAd", "onClicked");
        }

        @Override
        public void onClosed() {
            Utils.Loge("PreloadAd", "onClosed");
            m_AdAdapter.onRewardedVideoAdClosed();
        }

        @Override
        public void onSkip() {
            Utils.Loge("PreloadAd", "onSkip");
            // Skipping is reported to the adapter as the ad ending.
            m_AdAdapter.onRewardedVideoAdEnded();
        }

        @Override
        public void onReward(final String extra, final int amount) {
            // Only the extra string is sent, under "ext", and the amount is not passed on. A null
            // extra gives an empty object.
            JSONObject ret = new JSONObject();
            try {
                ret.put("ext", extra);
            } catch (Exception e) {

            }
            Utils.Loge("PreloadAd", "onReward");
            m_AdAdapter.onRewardedVideoAdRewarded(ret);
        }
    };

    public IRewardVideoAdListener GetIRewardedAdListener() {
        return rewardedAdListener;
    }
    
    // ecpm广告价值观察者
    private final IECPMListener m_IECPMListener = new IECPMListener() {
        @Override
        public void onECPMInfo(ECPMData ecpmData) {
            Utils.Loge("PreloadAd", ecpmData.toString());
            // The data's toString text is forwarded as it is, so its format is whatever ECPMData
            // produces.
            m_AdAdapter.onECPMInfo(ecpmData.toString());
        }
    };

    public IECPMListener GetIECPMListener() {
        return m_IECPMListener;
    }
}

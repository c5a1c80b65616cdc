/*
 * Forwards ad-platform events to the game channel as named events with string arguments, and
 * starts rewarded videos through the platform singleton. The constructor builds a U8AdHandler
 * around this adapter and registers that handler's ECPM listener. Handler callbacks therefore come
 * back into the on... methods here, and each one passes an event name and a payload to the
 * channel's HandlerAdWithArg. A payload is empty, the incoming JSON as text, or a small JSON
 * object built here. The availability checks return false, and the load, show and lifecycle hooks
 * other than showRewardedVideo do nothing.
 */
package com.LanvaVia.Game;

import com.u8.sdk.platform.GamePlatform;

import org.json.JSONObject;

public class AdAdapter implements IAdAdapter {

    /**
     * Receives every event. Each callback checks it for null first, and with no channel the event
     * is dropped.
     */
    private final ChannelU8 m_Channel;
    private final U8AdHandler u8Handler;

    public AdAdapter(ChannelU8 channel) {
        m_Channel = channel;
        // The handler keeps this adapter and calls back into it, so the channel field is assigned
        // before the handler can fire anything.
        u8Handler = new U8AdHandler(this, m_Channel.getMainActivity());

        // ecpm事件回调
        GamePlatform.getInstance().setEcpMListener(u8Handler.GetIECPMListener());
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
    
    //Interstitial callback
    @Override
    public void onImpressionSuccess(JSONObject impressionData) {
        // Passes the impression JSON on as its text form under the same event name.
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onImpressionSuccess", impressionData.toString());
    }

    @Override
    public void onInterstitialAdReady() {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onInterstitialAdReady", "");
    }

    @Override
    public void onInterstitialAdLoadFailed(String error) {
        if (m_Channel != null) {
            JSONObject root = new JSONObject();
            // The key is a constant, so put does not throw here. A null error removes the key,
            // which sends "{}".
            try {
                root.put("ironSourceError", error);
            } catch (Exception e) {
            }
            // The channel gets the JSON text, so an error "no fill" arrives as
            // {"ironSourceError":"no fill"}.
            m_Channel.HandlerAdWithArg("onInterstitialAdLoadFailed", root.toString());
        }
    }

    @Override
    public void onInterstitialAdOpened() {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onInterstitialAdOpened", "");
    }

    @Override
    public void onInterstitialAdClosed() {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onInterstitialAdClosed", "");
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onInterstitialAdShowSucceeded", "");
    }

    @Override
    public void onInterstitialAdShowFailed(String error) {
        if (m_Channel != null) {
            JSONObject root = new JSONObject();
            try {
                // Same wrapping as the load failure, with the same key, so the game can parse both
                // failures one way.
                root.put("ironSourceError", error);
            } catch (Exception e) {
            }
            m_Channel.HandlerAdWithArg("onInterstitialAdShowFailed", root.toString());
        }
    }

    @Override
    public void onInterstitialAdClicked() {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onInterstitialAdClicked", "");
    }


    // Offerwall callback
    @Override
    public void onOfferwallAvailable(boolean isAvailable) {
        if (m_Channel != null) {
            JSONObject root = new JSONObject();
            try {
                // With constant keys this put does not throw. A true argument sends {"b":true}.
                root.put("b", isAvailable);
            } catch (Exception e) {
            }
            m_Channel.HandlerAdWithArg("onOfferwallAvailable", root.toString());
        }
    }

    @Override
    public void onOfferwallOpened() {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onOfferwallOpened", "");
    }

    @Override
    public void onOfferwallShowFailed(String error) {
        if (m_Channel != null) {
            JSONObject root = new JSONObject();
            try {
                root.put("ironSourceError", error);
            } catch (Exception e) {
            }
            m_Channel.HandlerAdWithArg("onOfferwallShowFailed", root.toString());
        }
    }

    /**
     * Sends the three values under the keys "i", "i1" and "b", and returns the flag unchanged to
     * the caller.
     */
    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        if (m_Channel != null) {
            // For credits 5, total 20 and flag false, the channel receives
            // {"i":5,"i1":20,"b":false}.
            JSONObject root = new JSONObject();
            try {
                root.put("i", credits);
                root.put("i1", totalCredits);
                root.put("b", totalCreditsFlag);
            } catch (Exception e) {
            }
            m_Channel.HandlerAdWithArg("onOfferwallAdCredited", root.toString());
        }
        // The flag is returned whether or not a channel exists, so a missing channel does not
        // change the answer to the caller.
        return totalCreditsFlag;
    }

    @Override
    public void onGetOfferwallCreditsFailed(String error) {
        if (m_Channel != null) {
            JSONObject root = new JSONObject();
            try {
                root.put("ironSourceError", error);
            } catch (Exception e) {
            }
            m_Channel.HandlerAdWithArg("onGetOfferwallCreditsFailed", root.toString());
        }
    }

    @Override
    public void onOfferwallClosed() {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onOfferwallClosed", "");
    }


    // Video callback
    @Override
    public void onRewardedVideoAdOpened() {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onRewardedVideoAdOpened", "");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onRewardedVideoAdClosed", "");
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        if (m_Channel != null) {
            JSONObject root = new JSONObject();
            try {
                root.put("b", available);
            } catch (Exception e) {
            }
            // U8AdHandler calls this only with true, when a video finishes loading.
            m_Channel.HandlerAdWithArg("onRewardedVideoAvailabilityChanged", root.toString());
        }
    }

    @Override
    public void onRewardedVideoAdStarted() {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onRewardedVideoAdStarted", "");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onRewardedVideoAdEnded", "");
    }

    @Override
    public void onRewardedVideoAdRewarded(JSONObject placement) {
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("AdReward", placement.toString());
    }

    @Override
    public void onRewardedVideoAdShowFailed(String error) {
        if (m_Channel != null) {
            JSONObject root = new JSONObject();
            try {
                root.put("ironSourceError", error);
            } catch (Exception e) {
            }
            m_Channel.HandlerAdWithArg("onRewardedVideoAdShowFailed", root.toString());
        }
    }

    @Override
    public void onRewardedVideoAdClicked(JSONObject placement) {
        // Sends the placement JSON as its text under the callback's own name.
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("onRewardedVideoAdClicked", placement.toString());
    }

    @Override
    public boolean isInterstitialReady() {
        // Always false, whatever the platform's state. loadInterstitial below loads nothing.
        return false;
    }

    @Override
    public void loadInterstitial() {

    }

    @Override
    public void showInterstitial() {

    }

    @Override
    public boolean isOfferwallAvailable() {
        return false;
    }

    @Override
    public void showOfferwall() {

    }

    @Override
    public boolean isRewardedVideoAvailable() {
        return false;
    }

    @Override
    public void preLoadAdVideo(String type) {

    }

    /**
     * Shows a rewarded video for the placement and passes the handler's rewarded listener. Load,
     * failure, close, skip and reward results then come back as the on... callbacks above. The
     * numeric argument is passed as given.
     */
    @Override
    public void showRewardedVideo(String placement) {
        // 在需要播放广告的地方调用
        GamePlatform.getInstance().showRewardVideoAd(placement, 1, u8Handler.GetIRewardedAdListener());
    }

    @Override
    public void startIronSourceInitTask() {

    }

    @Override
    public void onECPMInfo(String strECPM) {
        // The ECPM text comes from the handler's listener and is sent under "OnECPMInfo", with a
        // capital O, unlike the other event names here.
        if (m_Channel != null)
            m_Channel.HandlerAdWithArg("OnECPMInfo", strECPM);
    }
}

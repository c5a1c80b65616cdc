/*
 * Tests under Robolectric that Unity's ShowAd call plays a rewarded video. The test checks that
 * availability, ECPM, reward and close are reported back to Unity, and that a failed show is
 * followed by a newly loaded ad. It also checks that with no network the show fails and gives no
 * reward.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Rewarded video and ECPM through the bridge and the ad stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest extends GameTestBase {

    @Test
    public void rewardedVideoShowsPaysAndRewards() throws Exception {
        // The consent form's stored choices decline personalised ads (TCF purposes 3 and 4).
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("IABTCF_PurposeConsents", "1100000000").commit();
        startAndLogin();
        // The stored choices must leave AppLovin's consent flag off after login.
        assertFalse(AppLovinPrivacySettings.hasUserConsent);
        // A dark-mode switch does not re-create the launcher, so one ad sends one ECPM.
        Configuration night = new Configuration(activity.getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        controller.configurationChange(night);
        // Getting the same activity object back shows it was not re-created.
        assertSame(activity, controller.get());
        JavaCSharpBridge.callFunWithArg("ShowAd", "{}");
        // waitFor polls until the availability message arrives, because the ad flow does not
        // finish inside the call.
        assertTrue(waitFor(() -> !toUnity("onRewardedVideoAvailabilityChanged").isEmpty()));
        // Exactly one ECPM message for the one ad shown so far.
        assertEquals(1, toUnity("OnECPMInfo").size());
        assertEquals("{\"b\":true}", toUnity("onRewardedVideoAvailabilityChanged").get(0));
        JSONObject ecpm = new JSONObject(toUnity("OnECPMInfo").get(0));
        assertEquals("12.5", ecpm.getString("ecpm"));
        // The reward message carries the ext value, and the ad closes exactly once.
        assertEquals("{\"ext\":\"coins\"}", toUnity("AdReward").get(0));
        assertEquals(1, toUnity("onRewardedVideoAdClosed").size());

        JavaCSharpBridge.callFunWithArg("ShowAd", "{}");
        // A second show in the same session gives a second reward.
        assertTrue(waitFor(() -> toUnity("AdReward").size() == 2));

        // A failed show spends the ad: the next show plays a newly loaded one.
        RewardedAd.failNextShow();
        JavaCSharpBridge.callFunWithArg("ShowAd", "{}");
        assertTrue(waitFor(() -> !toUnity("onRewardedVideoAdShowFailed").isEmpty()));
        JavaCSharpBridge.callFunWithArg("ShowAd", "{}");
        // After the failure, the next show still pays, so the rewards reach three.
        assertTrue(waitFor(() -> toUnity("AdReward").size() == 3));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active Wi-Fi network as disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        JavaCSharpBridge.callFunWithArg("ShowAd", "{}");
        assertTrue(waitFor(() -> toUnity("onRewardedVideoAdShowFailed").size() == 2));
        // The second failure carries the code -9999, and no reward is added.
        assertTrue(toUnity("onRewardedVideoAdShowFailed").get(1).contains("-9999"));
        assertEquals(3, toUnity("AdReward").size());
    }
}

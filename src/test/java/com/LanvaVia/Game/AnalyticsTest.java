/*
 * Drives Unity's analytics calls through JavaCSharpBridge and checks what each receiver recorded:
 * ThinkingData events and user properties, Adjust events and ad revenue, and Firebase event names.
 * It also checks that the upgrade check after login is tracked and opens no activity. Finally, it
 * checks that the phone number property follows whichever account is logged in.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.user.U8UserInfo;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Analytics from Unity and from the SDK, read from what the ThinkingData, Adjust and Firebase
 * stand-ins were given, and the upgrade check with no newer version (one test: the SDK's singletons live as long as the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends GameTestBase {

    /**
     * Returns the properties of the latest tracked event with that name, or null when none was
     * tracked.
     */
    private JSONObject last(String event) {
        List<JSONObject> events = tdEvents(event);
        return events.isEmpty() ? null : events.get(events.size() - 1).optJSONObject("properties");
    }

    /**
     * Counts Adjust events with that token; the event list is static.
     */
    private static long adjust(String token) {
        return Adjust.events.stream().map(e -> e.eventToken).filter(token::equals).count();
    }

    /**
     * Counts how often a Firebase event name was logged.
     */
    private long firebase(String name) {
        return FirebaseAnalytics.getInstance(app()).eventNames.stream().filter(name::equals).count();
    }

    @Test
    public void eventsReachTheirAnalytics() throws Exception {
        startAndLogin();
        ThinkingAnalyticsSDK td = ThinkingAnalyticsSDK.sharedInstance(app(), "ta-local-app-id");
        // Startup has already tracked the init result and a login of type u8.
        assertEquals("成功", last("U8_init").getString("result"));
        assertEquals("u8", last("login_result").getString("login_type"));
        // No newer version on the server: the upgrade check is tracked as failed and opens nothing.
        assertTrue(waitFor(() -> last("update_check") != null));
        assertEquals("false", last("update_check").getString("result"));
        // No started activity means nothing was opened for an upgrade.
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());

        // eArg is a JSON string inside the JSON argument; its fields become the event's
        // properties, so tab reads back as 2.
        JavaCSharpBridge.callFunWithArg("ShuShuEvent", "{\"eventName\":\"shop_open\",\"eArg\":\"{\\\"tab\\\":2}\"}");
        JavaCSharpBridge.callFunWithArg("ShuShuEvent", "{\"eventName\":\"shop_close\"}");
        // A call without eventName must track nothing, so the event count is taken just before it.
        int count = td.events.size();
        JavaCSharpBridge.callFunWithArg("ShuShuEvent", "{\"eArg\":\"{}\"}");
        assertEquals(count, td.events.size());
        assertEquals(2, last("shop_open").getInt("tab"));
        assertTrue(last("shop_close") != null);
        // trackEvent records the name with the JSON's fields as its properties.
        JavaCSharpBridge.trackEvent("level_start", "{\"level\":3}");
        assertEquals(3, last("level_start").getInt("level"));
        // These two calls are tracked under the names start_game and download_res_error.
        JavaCSharpBridge.callFunWithArg("StartGameEvent", "{\"server\":1}");
        JavaCSharpBridge.callFunWithArg("DownloadResError", "{\"file\":\"a.bundle\"}");
        assertEquals(1, last("start_game").getInt("server"));
        assertEquals("a.bundle", last("download_res_error").getString("file"));

        // A super property set once appears on every later event.
        JavaCSharpBridge.callFunWithArg("SetSuperProperties", "{\"vip\":5}");
        JavaCSharpBridge.callFunWithArg("ShuShuEvent", "{\"eventName\":\"after_super\"}");
        assertEquals(5, last("after_super").getInt("vip"));

        JavaCSharpBridge.setUserData("{\"nickname\":\"kim\"}");
        JavaCSharpBridge.callFunWithArg("userSetOnce", "{\"first_server\":1}");
        // The second userSetOnce must not overwrite the first, so first_server stays 1.
        JavaCSharpBridge.callFunWithArg("userSetOnce", "{\"first_server\":2}");
        assertEquals("kim", td.userProperties.getString("nickname"));
        assertEquals(1, td.userProperties.getInt("first_server"));

        JavaCSharpBridge.callFunWithArg("ShuShuTimeEventWithName", "battle");
        // Advancing the clock two seconds between the timer start and the event gives a #duration
        // of 2.0, within 0.01.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        JavaCSharpBridge.callFunWithArg("ShuShuEvent", "{\"eventName\":\"battle\"}");
        assertEquals(2.0, last("battle").getDouble("#duration"), 0.01);

        // SuSuInit: the account id, and the SDK's login and enter-game actions.
        JavaCSharpBridge.callFunWithArg("SuSuInit", "role9");
        // SuSuInit sets the account id and sends one Adjust login token, one Adjust enter-game
        // token and one Firebase login.
        assertEquals("role9", td.getAccountId());
        assertEquals(1, adjust("adjlog0001"));
        assertEquals(1, adjust("adjent0001"));
        assertEquals(1, firebase(FirebaseAnalytics.Event.LOGIN));

        // Actions.
        JavaCSharpBridge.callFunWithArg("actionRegister", "role9");
        // Registration sends one Adjust token and one Firebase sign-up.
        assertEquals(1, adjust("adjreg0001"));
        assertEquals(1, firebase(FirebaseAnalytics.Event.SIGN_UP));
        // Each custom action reaches only the analytics it names.
        JavaCSharpBridge.callFunWithArg("customActionForFirebase", "{\"eventName\":\"fb_only\",\"params\":{\"k\":1}}");
        JavaCSharpBridge.callFunWithArg("customActionForAdjust", "{\"eventName\":\"adjonly01\",\"params\":{\"k\":1}}");
        // An empty name must not send an Adjust event; the loop over all Adjust events below
        // checks that no token is empty.
        JavaCSharpBridge.callFunWithArg("customActionForAdjust", "{\"eventName\":\"\"}");
        assertEquals(1, firebase("fb_only"));
        assertEquals(0, adjust("fb_only"));
        assertEquals(1, adjust("adjonly01"));
        assertEquals(0, firebase("adjonly01"));
        int adjustEvents = Adjust.events.size();
        // 25000 micros is 0.025 USD, recorded as ad revenue without adding an Adjust event.
        JavaCSharpBridge.customEventByAdjust("Admob", "{\"AdmobMicros\":25000,\"AdmobCurrencyCode\":\"USD\"}");
        assertEquals(1, Adjust.adRevenues.size());
        assertEquals(0.025, Adjust.adRevenues.get(0).revenue, 1e-9);
        assertEquals(adjustEvents, Adjust.events.size());

        // One levelUp reaches all three receivers: an Adjust token, Firebase level_up and
        // ThinkingData sdk_level_up.
        JavaCSharpBridge.u8ActionTrackEvent("levelUp", "{\"roleID\":\"role9\",\"roleName\":\"kim\",\"roleLevel\":7,\"serverID\":\"1\",\"serverName\":\"s1\",\"isSuccess\":true}");
        assertEquals(1, adjust("adjlvl0001"));
        assertEquals(1, firebase("level_up"));
        assertFalse(tdEvents("sdk_level_up").isEmpty());
        for (AdjustEvent e : Adjust.events) assertFalse(e.eventToken.isEmpty());

        // An account with a phone, then a switch to one without: the phone leaves the events.
        U8UserInfo phone = new Gson().fromJson("{\"account_id\":7,\"platform_lists\":[{\"platform_type\":\"sp\",\"platform_id\":\"5550100\"}]}", U8UserInfo.class);
        // Account 7 has a platform entry of type sp, and after login success its id is reported as
        // sdk_phone_number.
        U8SDK.getInstance().setU8UserInfo(phone);
        U8SDK.getInstance().onLoginSuccess(phone);
        JavaCSharpBridge.callFunWithArg("ShuShuEvent", "{\"eventName\":\"with_phone\"}");
        assertEquals("5550100", last("with_phone").getString("sdk_phone_number"));
        // Switching to account 8, which has no platform entries, must drop the property from later
        // events.
        U8UserInfo other = new Gson().fromJson("{\"account_id\":8,\"platform_lists\":[]}", U8UserInfo.class);
        U8SDK.getInstance().setU8UserInfo(other);
        U8SDK.getInstance().onSwitchAccountSuccess(other);
        JavaCSharpBridge.callFunWithArg("ShuShuEvent", "{\"eventName\":\"without_phone\"}");
        assertFalse(last("without_phone").has("sdk_phone_number"));
    }
}

// Stand-in for the Adjust SDK (its served build lacks a member the code uses, and it reports to its
// maker's servers): it keeps and logs what it is given and contacts nothing.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {
    private static final String TAG = "AdjustStub";
    public static AdjustConfig config;
    public static final List<AdjustEvent> events = new ArrayList<>();
    public static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();
    public static final Map<String, String> globalCallbackParameters = new LinkedHashMap<>();
    public static boolean resumed;

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "initSdk " + adjustConfig.appToken + " " + adjustConfig.environment);
        if (config.sessionSucceededListener != null) {
            // The success listener fires at once on the caller's thread. Adjust calls it only
            // after its server has tracked the session.
            config.sessionSucceededListener.onSessionTrackingSucceeded(new AdjustSessionSuccess("session"));
        }
    }

    public static void getSdkVersion(OnSdkVersionReadListener listener) {
        listener.onSdkVersionRead("stub");
    }

    public static void getGoogleAdId(Context context, OnGoogleAdIdReadListener listener) {
        String key = "google_ad_id";
        android.content.SharedPreferences sp = context.getSharedPreferences("adjust_stub", Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (id == null) {
            // A random UUID kept in preferences replaces the advertising id that Adjust reads from
            // Google Play services.
            id = UUID.randomUUID().toString();
            sp.edit().putString(key, id).apply();
        }
        listener.onGoogleAdIdRead(id);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
        events.add(event);
        if (config != null && config.eventSucceededListener != null) {
            // Every event is reported as succeeded at once, and the failure listener is never
            // called.
            config.eventSucceededListener.onEventTrackingSucceeded(new AdjustEventSuccess(event.eventToken));
        }
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue " + adRevenue);
        adRevenues.add(adRevenue);
    }

    public static synchronized void addGlobalCallbackParameter(String key, String value) {
        globalCallbackParameters.put(key, value);
    }
}

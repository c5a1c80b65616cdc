// Stand-in for Firebase Analytics (can't be had here): it keeps and logs the events it is given and
// contacts nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final List<String> eventNames = new ArrayList<>();
    public final List<Bundle> eventParams = new ArrayList<>();

    public static class Event {
        public static final String AD_IMPRESSION = "ad_impression";
        public static final String LOGIN = "login";
        public static final String PURCHASE = "purchase";
        public static final String SIGN_UP = "sign_up";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
    }

    public static class Param {
        public static final String AD_PLATFORM = "ad_platform";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_UNIT_NAME = "ad_unit_name";
        public static final String AFFILIATION = "affiliation";
        public static final String CURRENCY = "currency";
        public static final String METHOD = "method";
        public static final String PRICE = "price";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Keeps every name and bundle unchecked; real Firebase drops events whose names break its
     * rules, such as more than 40 characters or a reserved prefix.
     */
    public synchronized void logEvent(String name, Bundle params) {
        Log.i("FirebaseStub", "logEvent " + name + " " + params);
        eventNames.add(name);
        eventParams.add(params);
    }
}

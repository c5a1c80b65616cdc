// Stand-in for AppLovin's privacy settings (an ad SDK, not rebuilt here): keeps the flags.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static boolean doNotSell;
    public static boolean hasUserConsent;

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
        Log.i("AppLovinStub", "doNotSell " + value);
    }

    public static void setHasUserConsent(boolean value, Context context) {
        hasUserConsent = value;
        Log.i("AppLovinStub", "hasUserConsent " + value);
    }
}

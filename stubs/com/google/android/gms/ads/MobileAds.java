// Stand-in for Google Mobile Ads (ads are a service that is not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static boolean initialized;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("AdsStub", "MobileAds.initialize");
        initialized = true;
        // Ready at once; the real SDK waits for its mediation adapters.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}

/*
 * Static String and int storage in its own private preferences file, kept apart from SPUtil's,
 * opened from the given context on each call.
 */
package com.u8.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreUtils {
    private static final String NAME = "u8_sdk_store";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, never null.
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}

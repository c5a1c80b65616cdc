/*
 * Thin SharedPreferences wrapper over one private file. Writes use apply, so they persist in the
 * background, while a read made straight after already sees the new value in memory.
 */
package com.u8.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stored Google Play purchases, one entry per purchase token, in a file of their own.
 */
public class GPStoreUtils {
    private static final String NAME = "u8_gp_purchases";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static Map<String, ?> getAllData(Context context) {
        // Returns every stored entry keyed by its stored key; callers should not modify the
        // returned map.
        return sp(context).getAll();
    }
}

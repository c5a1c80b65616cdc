/*
 * Routes all SDK logging to android.util.Log under one tag, so filtering on that tag shows every
 * message. The two-argument e adds the stack trace.
 */
package com.u8.sdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "U8SDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}

package com.LanvaVia.Game;

import android.util.Log;

public class Utils {
    static String target = "LanvaVia";
    static boolean showLog = true;

    /**
     * Logs at info level under the tag "LanvaVia", joining both parts with two spaces.
     */
    public static void Loge(String tag, String msg) {
        if (showLog) {
            Log.i(target, tag + "  " + msg);
        }
    }

    public static void loge(String tag, String msg, Throwable tr) {
        if (showLog) {
            Log.e(target, tag+ "  " + msg, tr);
        }
    }
}

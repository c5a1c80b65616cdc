package com.LanvaVia.Game;

import android.util.Log;

public class Utils {
    static String target = "LanvaVia";
    static boolean showLog = true;

    /**
     * Logs at info level under the tag "LanvaVia", joining both parts with two spaces.
     */
    public static void Loge(String arg0, String arg1) {
        if (showLog) {
            Log.i(target, arg0 + "  " + arg1);
        }
    }

    public static void loge(String arg0, String arg1, Throwable arg2) {
        if (showLog) {
            Log.e(target, arg0+ "  " + arg1, arg2);
        }
    }
}

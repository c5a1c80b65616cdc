package com.LanvaVia.Game.utils;

import android.content.Context;
import android.content.Intent;

public class AppUtils {

    /**
     * Starts the launcher activity in a new, cleared task, then ends the process when asked.
     */
    public static void relaunchApp(Context context, boolean killProcess) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}

package com.LanvaVia.Game.utils;

import android.content.Context;

import java.io.File;

public class CleanUtils {

    /**
     * Wipes the app's cache, files, databases and shared preferences, and its external files and
     * cache, where the downloaded data is. The process keeps running, since a relaunch follows.
     */
    public static void cleanAppUserData(Context context) {
        File dataDir = new File(context.getApplicationInfo().dataDir);
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getFilesDir());
        deleteChildren(context.getExternalFilesDir(null));
        deleteChildren(context.getExternalCacheDir());
        deleteChildren(new File(dataDir, "databases"));
        File prefs = new File(dataDir, "shared_prefs");
        File[] files = prefs.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".xml")) {
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
                }
            }
        }
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteChildren(file);
            file.delete();
        }
    }
}

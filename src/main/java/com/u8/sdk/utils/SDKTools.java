/*
 * Small helpers: typed reads of the metadata Bundle that PluginFactory returns, a blank-string
 * test, a connectivity check, the app label and a store link.
 */
package com.u8.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.u8.sdk.base.PluginFactory;

public class SDKTools {

    public static int getMetaData4Integer(Context context, String key) {
        // Gives 0 when the key is absent or holds a non-int value, so a string value also reads as
        // 0.
        return PluginFactory.getInstance().getMetaData(context).getInt(key, 0);
    }

    public static String getMetaData4String(Context context, String key) {
        Object value = PluginFactory.getInstance().getMetaData(context).get(key);
        // Uses toString on any stored type, so an int 5 reads as "5", and an absent key gives "".
        return value == null ? "" : value.toString();
    }

    public static boolean getMetaData4Boolean(Context context, String key) {
        Bundle metaData = PluginFactory.getInstance().getMetaData(context);
        // Gives false when the key is absent or holds a non-boolean value.
        return metaData.getBoolean(key, false);
    }

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text counts as empty, so "  " returns true.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service or no active network counts as offline; a connected network still does
        // not prove internet access.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Falls back to the package name when the app has no label.
        return context.getPackageManager().getApplicationLabel(info).toString();
    }

    /**
     * Opens this app's page in the store.
     */
    public static void openGooglePlay(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        // Needed when the context is not an Activity, because starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A missing handler for the view intent is logged, not thrown.
            LogUtil.e("open google play failed", e);
        }
    }
}

/*
 * Splits each name on dots and resolves it against the app's package with Resources.getIdentifier.
 * Every other method builds on that id and treats 0 as not found.
 */
package com.u8.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * Looks resources up by a name written as "R.type.name".
 */
public class ResourceHelper {

    /**
     * The id of "R.type.name" in the application's package, or 0 when there is none.
     */
    public static int getIdentifier(Context context, String resName) {
        String[] parts = resName.split("\\.");
        // Requires exactly three parts, so "R.string.ok" passes while "string.ok" or a name with
        // an extra dot is rejected.
        if (parts.length != 3) {
            LogUtil.e("invalid resource name:" + resName);
            return 0;
        }
        // parts[0] is never checked; only the type and name are used.
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /**
     * The string of that name, or "" when it is absent.
     */
    public static String getString(Context context, String resName) {
        int id = getIdentifier(context, resName);
        return id == 0 ? "" : context.getString(id);
    }

    public static Drawable getDrawable(Context context, String resName) {
        int id = getIdentifier(context, resName);
        // Null when the name is absent; otherwise the drawable is loaded with the context's theme.
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static View getViewByWindow(Window window, String resName) {
        return window.findViewById(getIdentifier(window.getContext(), resName));
    }

    public static void showTip(Context context, String resName) {
        // An absent string shows an empty toast instead of failing.
        Toast.makeText(context, getString(context, resName), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Opens a terms or policy URL by passing it to GamePlatform.openUrl, using an empty title when
 * none is given.
 */
package com.u8.sdk.permission;

import android.app.Activity;

import com.u8.sdk.platform.GamePlatform;

/**
 * Shows an agreement or policy page in the SDK's web page.
 */
public class U8ProtocolActivity {

    public static void showProtocol(Activity activity, String url) {
        showProtocol(activity, url, "");
    }

    public static void showProtocol(Activity activity, String url, String title) {
        GamePlatform.getInstance().openUrl(activity, url, title);
    }
}

/*
 * Shows short toasts from any thread, with the SDK's Application as context.
 */
package com.u8.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.u8.sdk.U8SDK;

public class ToastUtil {

    /**
     * Shows a short toast; may be called from any thread.
     */
    public static void show(String msg) {
        // Posting to the main looper builds and shows the toast on the UI thread.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(U8SDK.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show());
    }
}

/*
 * Shows a prompt that cannot be cancelled, asking the user to confirm leaving this app for another
 * one, and passes the choice to an ISecondConfirmListener. The static showDialog is the entry
 * point: it builds the instance, stores the listener and calls doShow. doShow shows an inner
 * AlertDialog and replaces its window content with a custom layout. The Dialog superclass only
 * holds state, and all showing and dismissing go through the AlertDialog kept in ad.
 */
package com.u8.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.SDKTools;

public class U8SecondaryConfirmationDialog extends Dialog {

    /**
     * This is the dialog that is actually displayed, and the overridden dismiss acts on it.
     */
    private AlertDialog ad;
    private Activity context;
    private ISecondConfirmListener listener;

    public U8SecondaryConfirmationDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Created in the constructor so it exists before doShow runs; with setCancelable(false)
        // and outside touches ignored, only the buttons can close it.
        this.ad = new AlertDialog.Builder(context).create();
        this.ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        this.ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    private void doShow() {
        // Returns without showing anything if the activity is null or finishing, so neither
        // listener method is called in that case.
        if (this.context == null || this.context.isFinishing()) {
            return;
        }
        // The AlertDialog is shown first and its window content is then replaced, so the views
        // below are looked up by resource name in that replaced window.
        ad.show();
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceHelper.getIdentifier(this.context, "R.layout.u8_secondary_confirmation_dialog_layout"));
        TextView content = (TextView) ResourceHelper.getViewByWindow(window, "R.id.u8_second_confirm_content_tv");
        TextView allow = (TextView) ResourceHelper.getViewByWindow(window, "R.id.u8_second_confirm_allow_tv");
        TextView cancel = (TextView) ResourceHelper.getViewByWindow(window, "R.id.u8_second_confirm_cancel_tv");
        // A two-line message built from the application's display name.
        content.setText("即将离开"+ SDKTools.getApplicationName(this.context)+"\n打开其他应用");
        // 此监听器会被下面设置的取消监听器替换
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ResourceHelper.showTip(context, "R.string.u8_permission_exit_tip");
                exitGame();
            }
        });
        // Each button closes the dialog before notifying the listener; if no listener was set, the
        // click only closes it.
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAllow();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    private void exitGame() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    context.finish();
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    public static void showDialog(Activity context, ISecondConfirmListener listener) {

        U8SecondaryConfirmationDialog dialog = new U8SecondaryConfirmationDialog(context, ResourceHelper.getIdentifier(context, "R.style.u8_permission_dialog"));
        dialog.context = context;
        dialog.listener = listener;
        dialog.doShow();
    }

    @Override
    public void dismiss() {
        if (this.ad != null) {
            try {
                this.ad.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for the two buttons of the dialog, set through showDialog.
     */
    public interface ISecondConfirmListener {
        /**
         * 当用户点击允许按钮的时候被调用。
         */
        void onAllow();

        /**
         * 当用户点击取消按钮的时候被调用。
         */
        void onCancel();
    }



}

/*
 * Template for SDK dialogs. init() runs on the main thread: it builds a CustomDialog.Builder from
 * the subclass's layout name, lets the subclass fill in the UI and listeners, then builds the
 * dialog and links its dismissal to release(). show() and dismiss() also run on the main thread
 * and do nothing while mCustomDialog is still null. Layout and string names are resolved against
 * the application context, while the dialog window itself uses U8SDK's current activity.
 */
package com.u8.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.DensityUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.task.Worker;

public abstract class BaseDialog {

    private CustomDialog.Builder mBuilder;
    public CustomDialog mCustomDialog;

    public void init() {
        runOnMainThread( new Worker() {
            @Override
            public void work(Object... params) {
                mBuilder = initBuilder();
                initUI(mBuilder);
                initListener(mBuilder);
                mCustomDialog = mBuilder.build();
                // release() runs on every dismissal of the built dialog, so subclasses can free
                // state there.
                mCustomDialog.setOnDismissListener(dialog -> release());
            }
        });
    }

    private void runOnMainThread(Runnable runnable){
        // Runs inline when already on the main thread, so init, show and dismiss take effect
        // immediately there; otherwise the work goes to U8SDK.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            U8SDK.getInstance().runOnMainThread(runnable);
        }
    }

    public abstract void initUI(CustomDialog.Builder builder);

    public abstract void initListener(CustomDialog.Builder builder);

    public void release() {

    }

    public CustomDialog.Builder getBuilder(){
        return mBuilder;
    }

    public Context getContext(){
        return U8SDK.getInstance().getApplication();
    }
    public Activity getActivity(){
        return U8SDK.getInstance().getContext();
    }

    public int getIdentifier(String identifier) {
        return ResourceHelper.getIdentifier(U8SDK.getInstance().getApplication(), identifier);
    }


    public String getString(String identifier) {
        return ResourceHelper.getString(U8SDK.getInstance().getApplication(), identifier);
    }
    public abstract String getLayoutId();


    public CustomDialog.Builder initBuilder(){
        // The builder gets the current activity, because a dialog window needs an activity
        // context, while resource lookups use the application.
        CustomDialog.Builder builder = new  CustomDialog.Builder(getActivity());
        // Screen height and width in pixels are stored unchanged, so the dialog fills the screen;
        // back presses and outside touches are disabled, so it closes only through dismiss calls.
        builder.setCustomView(getIdentifier(getLayoutId()))
                .cancelable(false)
                .cancelTouchOut(false)
                .heightDimenRes(DensityUtil.getScreenHeight(getContext()))
                .widthDimenRes(DensityUtil.getScreenWidth(getContext()))
                .style(getIdentifier("R.style.u8_alpha_dialog"));
        return builder;
    }


    public void show(){
        runOnMainThread( new Worker() {
            @Override
            public void work(Object... params) {
                // The isShowing check stops repeated show() calls from showing the dialog again.
                if (mCustomDialog != null && !mCustomDialog.isShowing()){
                    mCustomDialog.show();
                }
            }
        });
    }

    public void dismiss(){
        runOnMainThread( new Worker() {
            @Override
            public void work(Object... params) {
                if (mCustomDialog != null && mCustomDialog.isShowing()){
                    mCustomDialog.dismiss();
                }
            }
        });
    }

    protected boolean isBind(String platformName) {
        return U8User.getInstance().isPlatformBind(platformName);
    }

}

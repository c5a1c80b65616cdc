/*
 * Adds a single floating fix-game button over the activity's content. When the button is tapped,
 * it offers to wipe the app's user data and relaunch. Add and remove do their view work on the UI
 * thread and share the fixButton field, which is set when a button is created and cleared on
 * removal. Both skip a null, destroyed or finishing activity, and both log failures instead of
 * throwing.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.LanvaVia.Game.utils.AppUtils;
import com.LanvaVia.Game.utils.CleanUtils;
import com.u8.sdk.utils.DensityUtil;
import com.u8.sdk.utils.ResourceHelper;

public class FixGameHelper {

    /**
     * Read and written only inside UI-thread runnables, so add and remove never touch it at the
     * same time.
     */
    private Button fixButton;

    /**
     * 添加一个游戏界面修复Button
     */
    public void addFixGameButton(Activity activity) {
        if (isActivityFinish(activity)) {
            return;
        }

        activity.runOnUiThread(() -> {
            try {
                // Repeated add calls find the existing button and add nothing, so only one button
                // is shown at a time.
                if (fixButton == null) {
                    fixButton = new Button(activity);
                    fixButton.setBackground(ResourceHelper.getDrawable(activity, "R.drawable.btn_huang_xiao"));
                    fixButton.setText(ResourceHelper.getString(activity, "R.string.bl_fix_btn_text"));
                    fixButton.setOnClickListener(v -> showConfirmDialog(activity));

                    // Width wraps the text and height is 30dp. The margins place the button 36dp
                    // from the top and 5dp from the left, converted to pixels for the screen's
                    // density.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(activity, 30f));
                    layoutParams.topMargin = DensityUtil.dip2px(activity, 36f);
                    layoutParams.leftMargin = DensityUtil.dip2px(activity, 5f);
                    // addContentView lays the button over the existing content instead of
                    // replacing it.
                    activity.getWindow().addContentView(fixButton, layoutParams);
                }
            } catch (Throwable throwable) {
                Utils.Loge("fixGame", "add fix game button failed.exception, " + throwable.getMessage());
            }
        });
    }

    /**
     * 移除已存在的游戏界面修复Button
     */
    public void removeFixGameButton(Activity activity) {
        if (isActivityFinish(activity)) {
            return;
        }

        activity.runOnUiThread(() -> {
            try {
                if (fixButton == null) {
                    return;
                }

                // The button is detached from the parent that addContentView gave it. Any error is
                // caught and logged.
                ViewGroup viewGroup = (ViewGroup) fixButton.getParent();
                viewGroup.removeView(fixButton);
                // Cleared only after a successful removal, so if removal throws, the field keeps
                // the button.
                fixButton = null;
            } catch (Throwable throwable) {
                Utils.Loge("fixGame", "remove fix game button failed.exception, " + throwable.getMessage());
            }
        });
    }

    private boolean isActivityFinish(Activity activity) {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    public void showConfirmDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ResourceHelper.getString(context, "R.string.bl_fix_title_text"));
        builder.setMessage(ResourceHelper.getString(context, "R.string.bl_fix_des_text"));
        builder.setPositiveButton(ResourceHelper.getString(context, "R.string.bl_fix_ok_text"), (dialog, which) -> {
            // Clears the user data first and then restarts the app. The cancel button leaves
            // everything untouched.
            CleanUtils.cleanAppUserData(context);
            AppUtils.relaunchApp(context, true);
        });
        builder.setNegativeButton(ResourceHelper.getString(context, "R.string.bl_fix_cancel_text"), (dialog, which) -> {
            // Nothing.
            });
        builder.show();
    }
}

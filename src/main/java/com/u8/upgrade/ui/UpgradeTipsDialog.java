/*
 * Dialog form of the upgrade prompt, built in the constructor on the SDK's current context with
 * the same layout as UpgradeTipsActivity. The builder gets the three button handlers and the
 * content and skip visibility before build; show logs a success event each time it makes the
 * hidden dialog visible. Unlike the activity, skip also calls the platform's float toggle with
 * true before dismissing.
 */
package com.u8.upgrade.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.GamePlatform;
import com.u8.sdk.ui.CustomDialog;
import com.u8.sdk.utils.DensityUtil;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.SDKTools;
import com.u8.upgrade.bean.UpgradeInfo;
import com.u8.upgrade.helper.UpgradeHelper;

public class UpgradeTipsDialog {

    private final UpgradeInfo upgradeInfo;
    /**
     * Null until initCustomDialog builds it; show and dismiss do nothing while it is null.
     */
    private CustomDialog upgradeDialog;

    public UpgradeTipsDialog(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
        initCustomDialog();
    }

    private void initCustomDialog() {
        if (upgradeDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(U8SDK.getInstance().getContext());
            // Neither an outside touch nor back dismisses it; width and height come from the
            // screen size reported by DensityUtil.
            builder.setCustomView(getIdentifier("R.layout.u8_upgrade_dialog_layout")).cancelTouchOut(false).cancelable(false).heightDimenRes(DensityUtil.getScreenHeight(U8SDK.getInstance().getContext())).widthDimenRes(DensityUtil.getScreenWidth(U8SDK.getInstance().getContext())).style(getIdentifier("R.style.u8_center_dialog")).addViewOnclick(getIdentifier("R.id.u8_upgrade_btn_one"), v -> {
                //点击跳过
                UpgradeHelper.getInstance().analyzeForUISkip(upgradeInfo);
                if (upgradeInfo.isIgnored()) {
                    UpgradeHelper.getInstance().saveIgnoredVersion(upgradeInfo.getVersionCode());
                }
                // Only skip calls this; close just dismisses.
                GamePlatform.getInstance().showFloatOrHide(true);
                dismiss();
            }).addViewOnclick(getIdentifier("R.id.u8_upgrade_btn_two"), v -> {
                //点击升级
                upgrade();
            }).addViewOnclick(getIdentifier("R.id.u8_upgrade_img_close"), v -> {
                //点击关闭
                dismiss();
            });
            // Runs on the builder's views before build, so the dialog is created with content and
            // skip state already set.
            initUI(builder);
            upgradeDialog = builder.build();
        }
    }

    private void initUI(CustomDialog.Builder builder) {
        LinearLayout ll = (LinearLayout) findViewDialogById(builder, "R.id.u8_upgrade_custom_content_ll");
        boolean hasContent = !TextUtils.isEmpty(upgradeInfo.getUpgradeContent());
        ll.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        if (hasContent) {
            TextView text = (TextView) findViewDialogById(builder, "R.id.u8_upgrade_custom_content");
            text.setText(Html.fromHtml(upgradeInfo.getUpgradeContent()));
            text.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        Button btn1 = (Button) findViewDialogById(builder, "R.id.u8_upgrade_btn_one");
        // Forced upgrades hide skip, leaving upgrade and close.
        btn1.setVisibility(upgradeInfo.isForce() ? View.GONE : View.VISIBLE);
    }

    public void show() {
        if (upgradeDialog != null) {
            // The isShowing guard keeps repeated calls from logging duplicate success events.
            if (!upgradeDialog.isShowing()) {
                upgradeDialog.show();
                UpgradeHelper.getInstance().analyzeForCheckSuccess(upgradeInfo);
            }
        }
    }

    public void dismiss() {
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
    }

    /**
     * Upgrade does not dismiss the dialog; an empty URL falls back to the store page.
     */
    private void upgrade() {
        //跳转更新
        Application application = U8SDK.getInstance().getApplication();
        if (TextUtils.isEmpty(upgradeInfo.getUpdateUrl())) {
            SDKTools.openGooglePlay(application);
        } else {
            openUrlForWeb(application, upgradeInfo.getUpdateUrl());
        }
    }

    /**
     * Matches UpgradeTipsActivity.openUrlForWeb; the new-task flag is needed because an
     * Application context is passed.
     */
    public static void openUrlForWeb(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Throwable throwable) {
            LogUtil.e("open google play details web failed", throwable);
        }
    }

    private View findViewDialogById(CustomDialog.Builder builder, String resName) {
        // Resolves the name against the SDK's current context and asks the builder for that view.
        return builder.findViewDialogById(ResourceHelper.getIdentifier(U8SDK.getInstance().getContext(), resName));
    }

    private int getIdentifier(String resName) {
        return ResourceHelper.getIdentifier(U8SDK.getInstance().getContext(), resName);
    }

    private String getString(String resName) {
        return ResourceHelper.getString(U8SDK.getInstance().getApplication(), resName);
    }
}

/*
 * Shows the bind page that offers a Facebook and a Google entry, hiding each entry whose platform
 * U8User already reports as bound. initUI fills the title and back button from the DialogBuilder
 * and sets the visibility of each entry. initListener wires the back button and both entries. Each
 * tap dismisses the dialog and then reports to the IAccountListener, if one is set, either as a
 * back press or with a platform code.
 */
package com.u8.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.u8.sdk.plugin.U8User;
import com.u8.sdk.ui.BaseDialog;
import com.u8.sdk.ui.CustomDialog;
import com.u8.user.entity.DialogBuilder;
import com.u8.user.impl.IAccountListener;

/**
 * 账号绑定页
 */
public class AccountBindDialog extends BaseDialog {
    /**
     * Read inside the click handlers at tap time, so a listener set through setListener after
     * construction still receives the events; while it stays null, taps only dismiss the dialog.
     */
    private IAccountListener<AccountBindDialog> mListener;
    private final DialogBuilder config;

    public AccountBindDialog(DialogBuilder config) {
        this.config = config;
        init();
    }

    @Override
    public void initUI(CustomDialog.Builder mBuilder) {
        // An empty title leaves the layout's own title text in place.
        String title = config.getTitle();
        if (!TextUtils.isEmpty(title)) {
            ((TextView) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_title"))).setText(title);
        }
        mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_back")).setVisibility(config.isShowGoBack() ? View.VISIBLE : View.GONE);
        ((TextView) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_account_des"))).setText(getString("R.string.u8_account_bind_des"));
        ViewGroup facebookGroup = (ViewGroup) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_account_center_rl_fb"));
        ViewGroup googleGroup = (ViewGroup) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_account_center_rl_google"));
        //未绑定facebook时，才显示facebook绑定入口
        facebookGroup.setVisibility(U8User.getInstance().isPlatformBind("fb") ? View.GONE : View.VISIBLE);
        //未绑定google play时，才显示google绑定入口
        googleGroup.setVisibility(U8User.getInstance().isPlatformBind("gg_play") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener(CustomDialog.Builder mBuilder) {
        //返回
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_back"), view -> {
            dismiss();
            if (mListener != null) {
                mListener.onGoBack(this);
            }
        });
        //facebook登录
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_account_center_rl_fb"), view -> {
            // A tap on an entry whose platform isBind reports as bound is ignored, and the dialog
            // stays open.
            if (isBind("fb")) return;
            // Dismissing before notifying means a listener that opens another page does so after
            // this one is closed.
            dismiss();
            if (mListener != null) {
                mListener.onOtherLogin(this, "fb");
            }
        });
        //google登录
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_account_center_rl_google"), view -> {
            if (isBind("gg")) return;
            dismiss();
            if (mListener != null) {
                mListener.onOtherLogin(this, "gg");
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "R.layout.u8_account_dialog_bind";
    }

    public void setListener(IAccountListener<AccountBindDialog> mListener) {
        this.mListener = mListener;
    }
}

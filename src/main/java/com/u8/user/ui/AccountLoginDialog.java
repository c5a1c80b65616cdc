/*
 * Shows a login choice page with Facebook, Google and guest entries, plus a back button configured
 * from a DialogBuilder. Each tap dismisses the dialog, then passes the listener the code "fb",
 * "gg" or "visitor", or calls onGoBack for back. Unlike the bind page, no entry is hidden or
 * blocked by bind state.
 */
package com.u8.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.u8.sdk.ui.BaseDialog;
import com.u8.sdk.ui.CustomDialog;
import com.u8.user.entity.DialogBuilder;
import com.u8.user.impl.IAccountListener;

/**
 * 登录页
 */
public class AccountLoginDialog extends BaseDialog {
    /**
     * Looked up at tap time, so setListener can be called after the constructor; while it is null,
     * taps only dismiss the dialog.
     */
    private IAccountListener<AccountLoginDialog> mListener;
    private final DialogBuilder config;

    public AccountLoginDialog(DialogBuilder config) {
        this.config = config;
        init();
    }

    @Override
    public void initUI(CustomDialog.Builder mBuilder) {
        // An empty title keeps the layout's title text, and the back button shows only when the
        // config asks for it.
        String title = config.getTitle();
        if (!TextUtils.isEmpty(title)) {
            ((TextView) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_title"))).setText(title);
        }
        mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_back")).setVisibility(config.isShowGoBack() ? View.VISIBLE : View.GONE);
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
            // Dismissal comes before the callback, so the listener's next page opens after this
            // dialog closes.
            dismiss();
            if (mListener != null) {
                mListener.onOtherLogin(this, "fb");
            }
        });
        //google登录
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_account_center_rl_google"), view -> {
            dismiss();
            if (mListener != null) {
                mListener.onOtherLogin(this, "gg");
            }
        });
        //游客登录
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_account_center_rl_visitor"), view -> {
            dismiss();
            if (mListener != null) {
                mListener.onOtherLogin(this, "visitor");
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "R.layout.u8_account_dialog_login_switch";
    }

    public void setListener(IAccountListener<AccountLoginDialog> mListener) {
        this.mListener = mListener;
    }
}

/*
 * Shows a login tip page with Google Play, Facebook and guest entries and no configuration; initUI
 * does nothing, and the layout supplies all the text. Each tap dismisses the dialog and then
 * passes the listener "gg_play", "fb" or "visitor".
 */
package com.u8.user.ui;

import com.u8.sdk.ui.BaseDialog;
import com.u8.sdk.ui.CustomDialog;
import com.u8.user.impl.IAccountListener;

/**
 * 登录提示页
 */
public class AccountLoginTipDialog extends BaseDialog {
    /**
     * Read at tap time, so setListener may follow the constructor; with no listener set, taps only
     * dismiss the dialog.
     */
    private IAccountListener<AccountLoginTipDialog> mListener;

    public AccountLoginTipDialog() {
        init();
    }

    /**
     * There is nothing to fill here, since the page takes no DialogBuilder.
     */
    @Override
    public void initUI(CustomDialog.Builder mBuilder) {
    }

    @Override
    public void initListener(CustomDialog.Builder mBuilder) {
        //google play
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_login_tips_google_play"), view -> {
            dismiss();
            if (mListener != null) {
                mListener.onOtherLogin(this, "gg_play");
            }
        });
        //facebook登录
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_login_tips_facebook"), view -> {
            dismiss();
            if (mListener != null) {
                mListener.onOtherLogin(this, "fb");
            }
        });
        //guest
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_login_tips_guest"), view -> {
            dismiss();
            if (mListener != null) {
                mListener.onOtherLogin(this, "visitor");
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "R.layout.u8_account_dialog_login_tips";
    }

    public void setListener(IAccountListener<AccountLoginTipDialog> mListener) {
        this.mListener = mListener;
    }
}

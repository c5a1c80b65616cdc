/*
 * Shows a contact page whose Facebook and email lines are read from string resources, with the
 * title and back button taken from a CommonDialogBuilder. Its only handler is the back button,
 * which dismisses the dialog and then calls onGoBack on the IDialogListener if one is set.
 */
package com.u8.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.u8.sdk.ui.BaseDialog;
import com.u8.sdk.ui.CustomDialog;
import com.u8.user.entity.CommonDialogBuilder;
import com.u8.user.impl.IDialogListener;

/**
 * 联系客服
 */
public class AccountCustomerServiceDialog extends BaseDialog {
    /**
     * Read when back is tapped, so it can be set after construction; while it is null, back only
     * dismisses the dialog.
     */
    private IDialogListener<AccountCustomerServiceDialog> mListener;
    private final CommonDialogBuilder config;

    public AccountCustomerServiceDialog(CommonDialogBuilder config) {
        this.config = config;
        init();
    }

    @Override
    public void initUI(CustomDialog.Builder mBuilder) {
        String title = config.getTitle();
        // An empty title keeps the layout's own title text.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_title"))).setText(title);
        }
        mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_back")).setVisibility(config.isShowGoBack() ? View.VISIBLE : View.GONE);
        //facebook
        String officialFb = getString("R.string.boom_games_official_facebook");
        ((TextView) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_customer_service_facebook"))).setText(officialFb);
        //email
        String email = getString("R.string.boom_games_official_email");
        ((TextView) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_customer_service_email"))).setText(email);
    }

    @Override
    public void initListener(CustomDialog.Builder mBuilder) {
        //返回
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_back"), view -> {
            // Dismissing precedes the callback, so a page the listener shows opens after this one
            // is closed.
            dismiss();
            if (mListener != null) {
                mListener.onGoBack(this);
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "R.layout.u8_account_dialog_customer_service";
    }

    public void setListener(IDialogListener<AccountCustomerServiceDialog> mListener) {
        this.mListener = mListener;
    }
}

/*
 * Shows the account center, which displays the current account id and copies it to the clipboard
 * on tap. Every other row dismisses this dialog, except customer service when a FAQ URL is
 * configured, and routes to another page through UserHelper.showDialog. The bind and
 * customer-service routes first call setFromAccountCenter(true) on UserHelper, while the protocol
 * and account-switch routes do not. tvAccountUid is filled in initUI and read back by the copy
 * handler.
 */
package com.u8.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.ui.BaseDialog;
import com.u8.sdk.ui.CustomDialog;
import com.u8.sdk.utils.DensityUtil;
import com.u8.sdk.utils.ToastUtil;
import com.u8.user.entity.DialogBuilder;
import com.u8.user.helper.UserHelper;
import com.u8.user.impl.DialogPageType;

/**
 * 账号中心Dialog
 */
public class AccountCenterDialog extends BaseDialog {
    /**
     * Set in initUI; the copy handler falls back to an empty string while it is still null.
     */
    private TextView tvAccountUid;
    private final DialogBuilder config;

    public AccountCenterDialog(DialogBuilder config) {
        this.config = config;
        init();
    }

    @Override
    public void initUI(CustomDialog.Builder mBuilder) {
        String title = config.getTitle();
        if (!TextUtils.isEmpty(title)) {
            ((TextView) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_title"))).setText(title);
        }
        mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_back")).setVisibility(config.isShowGoBack() ? View.VISIBLE : View.GONE);
        //UID
        tvAccountUid = (TextView) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_account_center_tv_uid"));
        String uid = String.valueOf(U8SDK.getInstance().getAccountId());
        tvAccountUid.setText(uid);
    }

    @Override
    public void initListener(CustomDialog.Builder mBuilder) {
        //返回
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_back"), view -> dismiss());
        //UID，点击复制到剪贴板
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_account_center_tv_uid"), view -> {
            // Copies the text currently shown rather than asking U8SDK again, so the clipboard
            // matches what the user sees.
            String uid = "";
            if (tvAccountUid != null) {
                uid = tvAccountUid.getText().toString();
            }
            DensityUtil.copyContentToClipboard(U8SDK.getInstance().getApplication(), uid);
            ToastUtil.show(getString("R.string.u8_overseas_account_info_copy_tips"));
        });
        //绑定账号
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_account_center_rl_bind"), view -> {
            // When both platforms are already bound there is nothing left to bind, so a toast is
            // shown and the dialog stays open.
            if (isAllBind()) {
                ToastUtil.show(getString("R.string.u8_account_is_bind"));
                return;
            }
            dismiss();
            UserHelper.getInstance().setFromAccountCenter(true);
            UserHelper.getInstance().showDialog(DialogPageType.ACCOUNT_BIND);
        });
        //联系客服
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_account_center_rl_customer_service"), view -> {
            // With a FAQ URL configured, the URL is opened and this dialog stays showing; only
            // without one is the dialog dismissed and the customer-service page shown instead.
            if (!TextUtils.isEmpty(UserHelper.getInstance().getFaqUrl())) {
                UserHelper.getInstance().openFqaUrl();
            } else {
                dismiss();
                UserHelper.getInstance().setFromAccountCenter(true);
                UserHelper.getInstance().showDialog(DialogPageType.CUSTOMER_SERVICE);
            }
        });
        //隐私政策
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_account_center_rl_protocol"), view -> {
            dismiss();
            UserHelper.getInstance().showDialog(DialogPageType.PROTOCOL_SERVICE);
        });
        //账号切换
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_account_center_rl_switch"), view -> {
            // Like the protocol row, this route leaves the account-center flag untouched.
            dismiss();
            UserHelper.getInstance().showDialog(DialogPageType.ACCOUNT_SWITCH_TIPS);
        });
    }

    /**
     * 是否已绑定全部第三方账号（google play和facebook）
     */
    private boolean isAllBind() {
        // Both platforms must report bound; with either one unbound, the bind row stays usable.
        boolean googlePlay = U8User.getInstance().isPlatformBind("gg_play");
        boolean facebook = U8User.getInstance().isPlatformBind("fb");
        return googlePlay && facebook;
    }

    @Override
    public String getLayoutId() {
        return "R.layout.u8_account_dialog_account_center";
    }
}

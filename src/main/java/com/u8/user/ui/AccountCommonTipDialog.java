/*
 * Builds a generic tip dialog entirely from a CommonDialogBuilder, with an optional title and back
 * button, a description that may contain clickable keywords, and up to two buttons with optional
 * text and background. handleJumpDes turns each configured keyword found in the description into a
 * link that opens U8ProtocolActivity with that keyword's URL and title. Each button or back tap
 * dismisses the dialog first and then reports to the IDialogListener, if set, as a back press or
 * as ButtonType ONE or TWO.
 */
package com.u8.user.ui;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u8.sdk.permission.U8ProtocolActivity;
import com.u8.sdk.ui.BaseDialog;
import com.u8.sdk.ui.CustomDialog;
import com.u8.sdk.utils.ToastUtil;
import com.u8.user.entity.CommonDialogBuilder;
import com.u8.user.entity.JumpUrlInfo;
import com.u8.user.impl.IDialogListener;

import java.util.List;

/**
 * 通用提示
 */
public class AccountCommonTipDialog extends BaseDialog {
    private IDialogListener<AccountCommonTipDialog> mListener;
    private final CommonDialogBuilder config;

    public AccountCommonTipDialog(CommonDialogBuilder config) {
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
        //文本描述
        String des = config.getDes();
        // With an empty description the text view is left as laid out, and no keyword links are
        // built.
        if (!TextUtils.isEmpty(des)) {
            TextView tvDes = (TextView) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_common_tips_des"));
            //设置描述文本的对齐方式
            tvDes.setGravity(config.getDesGravity());
            tvDes.setText(des);
            // Scrolling lets a long description move inside a fixed-height view; handleJumpDes
            // swaps this for LinkMovementMethod once any keyword gets a link.
            tvDes.setMovementMethod(ScrollingMovementMethod.getInstance());
            //判断是否需要跳转
            handleJumpDes(tvDes, des);
        }
        //第一个按钮
        RelativeLayout rlOneButton = (RelativeLayout) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_common_tips_rl_one"));
        rlOneButton.setVisibility(config.isShowOneButton() ? View.VISIBLE : View.GONE);
        // A null background keeps the layout's default drawable, and an empty button text likewise
        // keeps the layout's label.
        if (config.getOneButtonBg() != null) {
            rlOneButton.setBackground(config.getOneButtonBg());
        }
        String txtOneBtn = config.getTxtOneButton();
        if (!TextUtils.isEmpty(txtOneBtn)) {
            ((TextView) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_common_tips_tv_one"))).setText(txtOneBtn);
        }
        //第二个按钮
        RelativeLayout rlTwoButton = (RelativeLayout) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_common_tips_rl_two"));
        rlTwoButton.setVisibility(config.isShowTwoButton() ? View.VISIBLE : View.GONE);
        if (config.getTwoButtonBg() != null) {
            rlTwoButton.setBackground(config.getTwoButtonBg());
        }
        String txtTwoBtn = config.getTxtTwoButton();
        if (!TextUtils.isEmpty(txtTwoBtn)) {
            ((TextView) mBuilder.findViewDialogById(getIdentifier("R.id.u8_domestic_common_tips_tv_two"))).setText(txtTwoBtn);
        }
    }

    /**
     * 设置描述中需要进行跳转的文本
     */
    private void handleJumpDes(TextView tvDes, String des) {
        List<JumpUrlInfo> infoList = config.getDesJumpInfoList();
        // Links are built only when the config asks for them and supplies at least one
        // JumpUrlInfo; otherwise the plain text set by initUI remains.
        if (config.isDesNeedJumpUrl() && infoList != null && !infoList.isEmpty()) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(des);
            //遍历处理跳转
            for (JumpUrlInfo info : infoList) {
                if (TextUtils.isEmpty(info.getKey())) {
                    continue;
                }
                //找到key在des的索引位置
                int start = des.indexOf(info.getKey());
                if (start < 0) {
                    continue;
                }
                int end = start + info.getKey().length();
                //添加可点击事件
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(info.getJumpUrl())) {
                            ToastUtil.show(getString("R.string.u8_account_protocol_url_is_null"));
                            return;
                        }
                        U8ProtocolActivity.showProtocol(getActivity(), info.getJumpUrl(), info.getTitle());
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置key的文本颜色
                if (!TextUtils.isEmpty(info.getKeyColor())) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, such as one that is neither a # hex value nor a known color name.
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(info.getKeyColor()));
                    spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                //设置可点击
                tvDes.setMovementMethod(LinkMovementMethod.getInstance());
                //重新设置下文本
                tvDes.setText(spannableStringBuilder);
            }
        }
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
        //第一个按钮
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_common_tips_rl_one"), view -> {
            dismiss();
            if (mListener != null) {
                mListener.onButtonClick(this, IDialogListener.ButtonType.ONE);
            }
        });
        //第二个按钮
        mBuilder.addViewOnclick(getIdentifier("R.id.u8_domestic_common_tips_rl_two"), view -> {
            dismiss();
            if (mListener != null) {
                mListener.onButtonClick(this, IDialogListener.ButtonType.TWO);
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "R.layout.u8_account_dialog_common_tips";
    }

    public void setListener(IDialogListener<AccountCommonTipDialog> mListener) {
        this.mListener = mListener;
    }
}

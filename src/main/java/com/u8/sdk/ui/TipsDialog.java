/*
 * Builds a prompt dialog with a title, a message, cancel and confirm buttons and a close icon, on
 * top of BaseDialog. initUI looks up the views by resource name and initListener wires the clicks.
 * The chainable setters then change only the views that were found. Every click closes the dialog
 * first and then reports to an optional OnToBindListener: confirm calls onConfirm, while both
 * cancel and close call onCancel.
 */
package com.u8.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 提示弹窗
 */
public class TipsDialog extends BaseDialog {
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 关闭
     */
    private ImageView imgClose;
    /**
     * 内容
     */
    private TextView tvContent;
    /**
     * 取消
     */
    private Button btnCancel;
    /**
     * 确定
     */
    private Button btnConfirm;

    /**
     * Optional and can be set at any time before a click. While it is null, buttons only close the
     * dialog.
     */
    private OnToBindListener onToBindListener;

    /**
     * init comes from BaseDialog. The setters below null-check every view, so they are harmless if
     * called on an instance whose views were not found.
     */
    public TipsDialog() {
        init();
    }

    @Override
    public String getLayoutId() {
        // Returns a resource name string, not an int id, and it is resolved through getIdentifier
        // like the view ids.
        return "R.layout.u8_domestic_dialog_prompt";
    }

    @Override
    public void initUI(CustomDialog.Builder builder) {
        tvTitle = (TextView) builder.findViewDialogById(getIdentifier("R.id.u8_tips_title"));
        imgClose = (ImageView) builder.findViewDialogById(getIdentifier("R.id.u8_tips_close"));
        tvContent = (TextView) builder.findViewDialogById(getIdentifier("R.id.u8_tips_content"));
        // In this layout, btn_one is the cancel button and btn_two is the confirm button;
        // initListener relies on the same mapping.
        btnCancel = (Button) builder.findViewDialogById(getIdentifier("R.id.u8_domestic_btn_one"));
        btnConfirm = (Button) builder.findViewDialogById(getIdentifier("R.id.u8_domestic_btn_two"));
    }

    @Override
    public void initListener(CustomDialog.Builder builder) {
        // dismiss runs before the callback, so a listener that opens another dialog does not have
        // this one left on screen.
        builder.addViewOnclick(getIdentifier("R.id.u8_domestic_btn_two"), view -> {
            dismiss();
            if(onToBindListener != null){
                onToBindListener.onConfirm();
            }
        }).addViewOnclick(getIdentifier("R.id.u8_domestic_btn_one"), view -> {
            dismiss();
            if(onToBindListener != null){
                onToBindListener.onCancel();
            }
        }).addViewOnclick(getIdentifier("R.id.u8_tips_close"), view -> {
            dismiss();
            if(onToBindListener != null){
                onToBindListener.onCancel();
            }
        }).build();
    }

    /**
     * 设置监听器
     *
     * @param onToBindListener
     */
    public TipsDialog setOnToBindListener(OnToBindListener onToBindListener) {
        this.onToBindListener = onToBindListener;
        return this;
    }

    /**
     * 自定义标题
     *
     * @param title
     */
    public TipsDialog setTitle(String title) {
        // A null or empty title keeps the layout's default text, so an empty title cannot be set
        // through this method.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        return this;
    }

    /**
     * 自定义内容
     *
     * @param content
     */
    public TipsDialog setContent(String content) {
        if (tvContent != null && !TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        return this;
    }

    /**
     * 是否隐藏取消按钮
     *
     * @param isHide
     */
    public TipsDialog isHideCancelButton(boolean isHide) {
        if (btnCancel != null) {
            // GONE rather than INVISIBLE, so the confirm button can take the freed space,
            // depending on the layout.
            btnCancel.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * 自定义取消按钮内容
     *
     * @param content
     */
    public TipsDialog setCancelContent(String content) {
        // As with the other text setters, null or empty input is ignored and the existing label
        // stays.
        if (btnCancel != null && !TextUtils.isEmpty(content)) {
            btnCancel.setText(content);
        }
        return this;
    }

    /**
     * 自定义确认按钮内容
     *
     * @param content
     */
    public TipsDialog setConfirmContent(String content) {
        if (btnConfirm != null && !TextUtils.isEmpty(content)) {
            btnConfirm.setText(content);
        }
        return this;
    }

    /**
     * 是否隐藏右上角关闭按钮
     *
     * @param isHide
     */
    public TipsDialog isHideClose(boolean isHide) {
        if (imgClose != null) {
            imgClose.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * 点击按钮监听器
     */
    public interface OnToBindListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 确定
         */
        void onConfirm();
    }
}

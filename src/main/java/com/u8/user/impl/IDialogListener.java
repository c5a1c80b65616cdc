package com.u8.user.impl;

/**
 * 自定义对话框中监听事件
 */
public interface IDialogListener<T> {

    /**
     * 1、切换账号提示框 左（取消）右（确认）
     * 2、等级账号升级提示框 左（立即升级）右（下次再说）
     * @param dialog 弹窗
     * @param buttonType 左按钮还是右按钮
     */
    void onButtonClick(T dialog, ButtonType buttonType);


    /**
     * 返回时需要执行的操作
     * @param dialog 弹窗
     */
    void onGoBack(T dialog);


    /**
     * 按钮类型（左或右）
     */
    enum ButtonType {
        /**
         * ONE is the left button and TWO the right; what each means depends on the page type.
         */
        ONE, //左一
        TWO //右二
    }
}

package com.u8.user.impl;

/**
 * 抽象接口
 */
public interface IAccountBaseListener<T> {

    /**
     * 返回到上一界面执行的回调(返回调用者)
     * @param data 返回数据(可为空)
     */
    void onGoBack(T data);


    /**
     * 回调处理登录及绑定后的用户事件
     * @param data 用户参数
     * @param platformType 平台类型
     */
    void onOtherLogin(T data, String platformType);

    /**
     * 1、切换账号成功后的回调
     * 2、游客账号升级成功回调
     * @param data 用户参数
     */
    void onSwitch(T data);
}

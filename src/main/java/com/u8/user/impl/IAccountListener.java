/*
 * Gives empty bodies for all three IAccountBaseListener callbacks, so callers override only what
 * they need.
 */
package com.u8.user.impl;

/**
 * 账号接口监听
 */
public class IAccountListener<T> implements IAccountBaseListener<T> {
    @Override
    public void onGoBack(T data) {

    }

    /**
     * 包含切换账号成功的回调
     * @param data
     */
    @Override
    public void onSwitch(T data) {

    }

    @Override
    public void onOtherLogin(T data, String platformType) {

    }
}

package com.u8.user.impl;

//账号中心界面类型
public enum DialogPageType {
    ACCOUNT_CENTER, //账号中心
    ACCOUNT_LOGIN, //切换账号
    ACCOUNT_BIND, //绑定列表
    /**
     * The switch and upgrade prompts are the two-button pages whose clicks onButtonClick reports.
     */
    ACCOUNT_SWITCH_TIPS, //切换账号提示
    ACCOUNT_LOGOUT,//注销
    ACCOUNT_UPGRADE_TIPS,//账号升级页
    CUSTOMER_SERVICE, //客服中心
    PROTOCOL_SERVICE  //协议查阅
}

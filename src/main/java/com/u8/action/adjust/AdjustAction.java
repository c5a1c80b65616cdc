package com.u8.action.adjust;

import com.u8.sdk.SDKParams;
import com.u8.sdk.impl.IAction;
import com.u8.sdk.utils.LogUtil;

/**
 * Adjust Action
 */
public class AdjustAction implements IAction {

    /**
     * The trailing ", " separates the tag from the message in log lines.
     */
    private static final String TAG = "AdjustAction, ";

    /**
     * Every new instance calls onCreate on the shared AdjustActionSDK singleton again.
     */
    public AdjustAction() {
        AdjustActionSDK.getInstance().onCreate();
    }

    @Override
    public String getDeviceId() {
        return AdjustActionSDK.getInstance().getDeviceId();
    }

    /**
     * 注册事件
     *
     * @param sdkParams 渠道参数
     */
    @Override
    public void register(SDKParams sdkParams) {
        AdjustActionSDK.getInstance().register(sdkParams);
    }

    /**
     * 购买订单事件
     *
     * @param sdkParams 渠道参数
     */
    @Override
    public void buy(SDKParams sdkParams) {
        AdjustActionSDK.getInstance().buy(sdkParams);
    }

    /**
     * 支付订单事件
     *
     * @param sdkParams 渠道参数
     */
    @Override
    public void purchase(SDKParams sdkParams) {
        AdjustActionSDK.getInstance().purchase(sdkParams);
    }

    /**
     * 创建角色事件
     *
     * @param sdkParams 渠道参数
     */
    @Override
    public void createRole(SDKParams sdkParams) {
        AdjustActionSDK.getInstance().createRole(sdkParams);
    }

    /**
     * 角色进入游戏事件
     *
     * @param sdkParams 渠道参数
     */
    @Override
    public void enterGame(SDKParams sdkParams) {
        AdjustActionSDK.getInstance().enterGame(sdkParams);
    }

    /**
     * 角色登录事件
     *
     * @param sdkParams 渠道参数
     */
    @Override
    public void login(SDKParams sdkParams) {
        AdjustActionSDK.getInstance().login(sdkParams);
    }

    /**
     * 角色升级事件
     *
     * @param sdkParams 渠道参数
     */
    @Override
    public void levelUp(SDKParams sdkParams) {
        AdjustActionSDK.getInstance().levelUp(sdkParams);
    }

    /**
     * 完成任务事件
     *
     * @param sdkParams 渠道参数
     */
    @Override
    public void task(SDKParams sdkParams) {
        AdjustActionSDK.getInstance().task(sdkParams);
    }

    /**
     * 自定义事件
     *
     * @param token     token
     * @param sdkParams 渠道参数
     */
    @Override
    public void customEvent(String token, SDKParams sdkParams) {
        AdjustActionSDK.getInstance().customEvent(token, sdkParams);
    }

    /**
     * 自定义 adjust 的特殊监控
     *
     * @param token adjust 的token
     * @param sdkParams 渠道参数集合
     */
    @Override
    public void customEventByAdjust(String token, SDKParams sdkParams) {
        // A null token or null sdkParams throws here, before any branch runs.
        LogUtil.d(TAG + "customEventByAdjust token:" + token + "---params:" + sdkParams.toString());
        // Only the exact, case-sensitive tokens "Admob" and "Session" do anything. Any other token
        // is only logged.
        if (token.equals("Admob")) {
            // admob 收入广告对接adjust
            String adCurrencyCode = sdkParams.getString("AdmobCurrencyCode");
            // The micros value is passed to trackAdRevenue unchanged.
            double adMicros = sdkParams.getDouble("AdmobMicros");
            AdjustActionSDK.getInstance().trackAdRevenue(adMicros, adCurrencyCode);
        } else if (token.equals("Session"))
        {
            // 注入 distinct Id
            String distinctId = sdkParams.getString("SessionDistinctId");
            // The distinct id is stored before initAdjust, so it is already set when initialization
            // runs.
            AdjustActionSDK.getInstance().setSessionDistinctId(distinctId);
            // 初始化SDK
            AdjustActionSDK.getInstance().initAdjust();
        }
    }

    @Override
    public String getActionType() {
        return "AdjustAction";
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Every method name is reported as supported, whatever it is.
        return true;
    }
}

/*
 * Wraps the Adjust attribution SDK for the U8 game framework. initSDK reads one token per event
 * type from string resources and a debug flag through SDKTools, sets the ThinkingData device ID as
 * a global callback parameter, then has initAdjust configure and start Adjust once. Game-side
 * calls such as register, login, createRole, enterGame, levelUp and task go through customEvent,
 * which copies each parameter into partner parameters; buy and purchase build their own revenue
 * events. Each tracking method returns early when its token is empty or its params are null.
 * purchase also drops repeated success calls for an order ID it has already tracked in this
 * process.
 */
package com.u8.action.adjust;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.adapter.ActivityCallbackAdapter;
import com.u8.sdk.adapter.DefaultU8SDKListener;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.impl.IU8LoginCallBack;
import com.u8.sdk.plugin.U8ThinkingData;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.SDKTools;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class AdjustActionSDK {
    /**
     * The trailing ", " makes log lines read as "AdjustActionSDK, message".
     */
    private static final String TAG = AdjustActionSDK.class.getSimpleName() + ", ";

    /**
     * These two constants serve only as lock objects: SYNC_ORDER guards orderIdSet, and
     * SYNC_PURCHASE serializes whole purchase calls.
     */
    private static final String SYNC_ORDER = "ECE327711184F43A5C1C98E5778F2CCD";
    private static final String SYNC_PURCHASE = "ECE327711184F43A5C1C98E5778F2DDD";

    private static AdjustActionSDK instance;
    /**
     * The token fields are filled by initSDK; when a token is null or empty, the matching tracking
     * method returns without sending anything.
     */
    private String appToken;
    private String buyToken;
    private String registerToken;
    private String loginToken;
    private String enterGameToken;
    private String purchaseToken;
    private String levelUpToken;
    private String createRoleToken;
    private String taskToken;
    /**
     * debugMode chooses the sandbox or production environment and verbose or info logging in
     * initAdjust.
     */
    private boolean debugMode;
    /**
     * isInit is set before appToken is checked, so a call made while appToken is empty still
     * counts as done, and later calls return without starting Adjust.
     */
    private boolean isInit;
    /**
     * googleAdId is filled later by the callback in getGoogleAdId and stays null until that
     * callback arrives.
     */
    private String googleAdId;

    /**
     * These are the keys of global callback parameters that Adjust attaches to events sent after
     * they are set.
     */
    private static final String TA_DISTINCT_ID = "ta_distinct_id";
    private static final String TA_ACCOUNT_ID = "ta_account_id";

    /**
     * orderIdSet holds the order IDs of tracked successful purchases, in memory only, so it starts
     * empty each time the process starts; it is guarded by SYNC_ORDER.
     */
    private final Set<String> orderIdSet = new HashSet<>();

    /**
     * Returns the shared instance, creating it on first use inside a lock on the class.
     */
    public static AdjustActionSDK getInstance() {
        if (instance == null) {
            synchronized (AdjustActionSDK.class) {
                instance = new AdjustActionSDK();
            }
        }
        return instance;
    }

    /**
     * Registers a switch-account listener and a login callback with U8SDK; all three handler
     * bodies are empty, so they track nothing.
     */
    public AdjustActionSDK() {
        U8SDK.getInstance().addSDKListener(new DefaultU8SDKListener() {
            @Override
            public void onSwitchAccount(U8UserInfo u8UserInfo) {
            }
        });

        U8SDK.getInstance().addLoginCallBack(new IU8LoginCallBack<U8UserInfo>() {

            @Override
            public void onLoginFail(String msg) {
            }

            @Override
            public void onLoginSuccess(U8UserInfo data) {

            }
        });
    }

    /**
     * Uses the U8 account ID as ta_account_id and treats 0 as no account, in which case it sets
     * nothing.
     */
    private void setTaAccountId() {
        long taAccountId = U8SDK.getInstance().getAccountId();
        if (taAccountId == 0) {
            return;
        }
        Adjust.addGlobalCallbackParameter(AdjustActionSDK.TA_ACCOUNT_ID, String.valueOf(taAccountId));
    }

    /**
     * Used by login, createRole and enterGame, this overload takes the roleID entry as the account
     * ID; null params or an empty roleID leave any earlier ta_account_id in place.
     */
    private void setTaAccountId(SDKParams sdkParams) {
        if (sdkParams == null) {
            return;
        }
        String taAccountId = sdkParams.getString("roleID");
        if (TextUtils.isEmpty(taAccountId)) {
            return;
        }
        LogUtil.d(TAG + "setTaAccountId:" + taAccountId);
        Adjust.addGlobalCallbackParameter(AdjustActionSDK.TA_ACCOUNT_ID, taAccountId);
    }

    /**
     * Any exception here is logged and skips the remaining steps, initAdjust included, so a failed
     * resource read leaves Adjust unstarted.
     */
    public void initSDK() {
        try {
            this.appToken = ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.adjust_token_app");
            this.buyToken = ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.adjust_token_buy");
            this.registerToken = ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.adjust_token_register");
            this.loginToken = ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.adjust_token_login");
            this.enterGameToken = ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.adjust_token_enter_game");
            this.purchaseToken = ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.adjust_token_purchase");
            this.levelUpToken = ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.adjust_token_level_up");
            this.createRoleToken = ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.adjust_token_create_role");
            this.taskToken = ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.adjust_token_task");
            this.debugMode = SDKTools.getMetaData4Boolean(U8SDK.getInstance().getApplication(), "adjust_debug_mode");

            LogUtil.d(TAG + "init sdk, appToken:" + this.appToken);
            LogUtil.d(TAG + "init sdk, buyToken:" + this.buyToken);
            LogUtil.d(TAG + "init sdk, registerToken:" + this.registerToken);
            LogUtil.d(TAG + "init sdk, loginToken:" + this.loginToken);
            LogUtil.d(TAG + "init sdk, enterGameToken:" + this.enterGameToken);
            LogUtil.d(TAG + "init sdk, purchaseToken:" + this.purchaseToken);
            LogUtil.d(TAG + "init sdk, levelUpToken:" + this.levelUpToken);
            LogUtil.d(TAG + "init sdk, createRoleToken:" + this.createRoleToken);
            LogUtil.d(TAG + "init sdk, taskToken:" + this.taskToken);
            LogUtil.d(TAG + "init sdk, debugMode:" + this.debugMode);

            // This runs before initAdjust, so the distinct ID is in place before Adjust.initSdk is
            // called.
            String ssDeviceId = U8ThinkingData.getInstance().getDeviceId();
            LogUtil.d(TAG + "init sdk, ssDeviceId:" + ssDeviceId);
            setSessionDistinctId(ssDeviceId);
            // The call goes through getInstance, which is this same object when initSDK was itself
            // reached through the singleton, as AdjustProxyApplication does.
            AdjustActionSDK.getInstance().initAdjust();
        } catch (Exception e) {
            LogUtil.e(TAG + "sdk init params failed with exception", e);
        }
    }

    /**
     * Builds the AdjustConfig and starts Adjust. Any exception is logged and sent to ThinkingData
     * as adjust_init_failed, with the exception message as fail_reason.
     */
    public void initAdjust() {
        try {
            if (isInit) {
                return;
            }
            isInit = true;

            if (TextUtils.isEmpty(appToken)) {
                return;
            }
            // For example, debugMode true gives the sandbox environment with VERBOSE logs, and
            // false gives production with INFO.
            String environment = debugMode ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
            LogUtil.d(TAG + "init, appToken: " + appToken + ", debugMode:" + environment);
            AdjustConfig config = new AdjustConfig(U8SDK.getInstance().getApplication(), appToken, environment);
            config.setLogLevel(debugMode ? LogLevel.VERBOSE : LogLevel.INFO);

            // The Facebook app ID is optional and is passed to Adjust only when its resource is
            // non-empty.
            String facebookAppId = ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.facebook_app_id");
            if (!TextUtils.isEmpty(facebookAppId)) {
                config.setFbAppId(facebookAppId);
            }

            config.enableCostDataInAttribution();
            config.enablePreinstallTracking();
            config.enableSendingInBackground();

            config.setOnAttributionChangedListener(attribution -> LogUtil.d(TAG + " onAttributionChanged " + attribution.toString()));
            config.setOnEventTrackingSucceededListener(adjustEventSuccess -> LogUtil.d(TAG + " onFinishedEventTrackingSucceeded "));
            // A failed event is also sent to ThinkingData as adjust_event_failed; the reason is
            // the failure's text, or an empty string if the failure object is null.
            config.setOnEventTrackingFailedListener(
                    adjustEventFailure -> {
                        String failMessage = adjustEventFailure != null ? adjustEventFailure.toString() : "";
                        LogUtil.e(TAG + " onFinishedEventTrackingFailed :" + failMessage);

                        SDKParams params = new SDKParams();
                        params.put("fail_reason", failMessage);
                        U8ThinkingData.getInstance().customEvent("adjust_event_failed", params);
                    });

            config.setOnSessionTrackingSucceededListener(adjustSessionSuccess -> LogUtil.d(TAG + " onFinishedSessionTrackingSucceeded "));
            // A failed session is reported the same way, as adjust_session_failed.
            config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
                @Override
                public void onFinishedSessionTrackingFailed(AdjustSessionFailure adjustSessionFailure) {
                    String failMessage = adjustSessionFailure != null ? adjustSessionFailure.toString() : "";
                    LogUtil.e(TAG + " onFinishedSessionTrackingFailed: " + failMessage);

                    SDKParams params = new SDKParams();
                    params.put("fail_reason", failMessage);
                    U8ThinkingData.getInstance().customEvent("adjust_session_failed", params);
                }
            });

            // The ad ID lookup starts after initSdk and finishes later, through its callback.
            Adjust.initSdk(config);
            getGoogleAdId();
            Adjust.getSdkVersion(sdkVersion -> LogUtil.d(TAG + " sdkVersion: " + sdkVersion));
        } catch (Exception e) {
            LogUtil.e(TAG + "sdk init failed with exception", e);

            SDKParams params = new SDKParams();
            params.put("fail_reason", e.getMessage());
            U8ThinkingData.getInstance().customEvent("adjust_init_failed", params);
        }
    }

    /**
     * Forwards the host activity's pause and resume to Adjust so that it can measure sessions.
     */
    public void onCreate() {
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                Adjust.onPause();
            }

            @Override
            public void onResume() {
                Adjust.onResume();
            }
        });
    }

    /**
     * A null or empty ID is ignored, leaving any earlier ta_distinct_id in place.
     */
    public void setSessionDistinctId(String distinctId) {
        LogUtil.d(TAG + "setSessionDistinctIdAndAccountId--------distinctId:" + distinctId);
        if (!TextUtils.isEmpty(distinctId)) {
            Adjust.addGlobalCallbackParameter(AdjustActionSDK.TA_DISTINCT_ID, distinctId);
        }
    }

    public void register(SDKParams sdkParams) {
        LogUtil.d(TAG + "register, registerToken: " + registerToken + ", params: " + sdkParams);
        if (TextUtils.isEmpty(registerToken)) {
            return;
        }
        if (null == sdkParams) {
            return;
        }
        // When isReportServer finds the user's report type is 2, registration is not tracked here.
        if (isReportServer()) {
            return;
        }
        customEvent(registerToken, sdkParams);
    }

    public void login(SDKParams sdkParams) {
        LogUtil.d(TAG + "login, loginToken: " + loginToken + ", sdkParams: " + sdkParams);
        // The account ID is set before the token check, so it is updated even when loginToken is
        // empty.
        setTaAccountId(sdkParams);

        if (TextUtils.isEmpty(loginToken)) {
            return;
        }
        if (null == sdkParams) {
            return;
        }
        customEvent(loginToken, sdkParams);
    }

    public void createRole(SDKParams sdkParams) {
        LogUtil.d(TAG + "createRole, createRoleToken: " + createRoleToken + ", sdkParams: " + sdkParams);
        setTaAccountId(sdkParams);

        if (TextUtils.isEmpty(createRoleToken)) {
            return;
        }
        if (null == sdkParams) {
            return;
        }
        customEvent(createRoleToken, sdkParams);
    }

    public void enterGame(SDKParams sdkParams) {
        LogUtil.d(TAG + "enterGame, enterGameToken: " + enterGameToken + ", sdkParams: " + sdkParams);
        setTaAccountId(sdkParams);

        if (TextUtils.isEmpty(enterGameToken)) {
            return;
        }
        if (null == sdkParams) {
            return;
        }
        customEvent(enterGameToken, sdkParams);
    }

    /**
     * Tracks only successful buys (isSuccess true), sending amount unchanged as revenue and
     * targetID as the order ID, with no repeat check. For example, amount "4.99" gives revenue
     * 4.99. A non-numeric amount throws, and the exception is caught and logged, so the event is
     * dropped.
     */
    public void buy(SDKParams sdkParams) {
        try {
            LogUtil.d(TAG + "buy, buyToken:" + buyToken + ", params: " + sdkParams);
            if (TextUtils.isEmpty(buyToken)) {
                return;
            }
            if (null == sdkParams) {
                return;
            }
            AdjustEvent adjustEvent = new AdjustEvent(buyToken);
            final String targetID = sdkParams.getString("targetID");
            final String amount = sdkParams.getString("amount");
            final String currency = sdkParams.getString("currency");
            final Boolean isSuccess = sdkParams.getBoolean("isSuccess");

            if (isSuccess != null && isSuccess) {
                if (!TextUtils.isEmpty(amount)) {
                    adjustEvent.setRevenue(Double.parseDouble(amount), currency);
                }
                LogUtil.d(TAG + "buy..." + buyToken);
                adjustEvent.setOrderId(targetID);
                Adjust.trackEvent(adjustEvent);
            } else {
                LogUtil.e(TAG + "buy failures do not need to be reported !!!");
            }
        } catch (Throwable e) {
            LogUtil.e(TAG + "buy failed.exception", e);
        }
    }

    /**
     * Both helpers lock SYNC_ORDER, so reads and writes of orderIdSet never overlap.
     */
    private boolean isPaySuccessRepeatCall(String orderId) {
        synchronized (AdjustActionSDK.SYNC_ORDER) {
            return orderIdSet.contains(orderId);
        }
    }

    private void savePaySuccessOrderId(String orderId) {
        synchronized (AdjustActionSDK.SYNC_ORDER) {
            orderIdSet.add(orderId);
        }
    }

    /**
     * The whole method holds SYNC_PURCHASE, so two concurrent calls with the same orderID cannot
     * both pass the repeat check before either saves its ID. An empty orderID is never checked for
     * repeats or saved.
     */
    public void purchase(SDKParams sdkParams) {
        synchronized (AdjustActionSDK.SYNC_PURCHASE) {
            try {
                LogUtil.d(TAG + "purchase, purchaseToken: " + purchaseToken + ", params: " + sdkParams);
                if (TextUtils.isEmpty(purchaseToken)) {
                    return;
                }
                if (null == sdkParams) {
                    return;
                }
                // A user whose report type is 2 is skipped, as in register.
                if (isReportServer()) {
                    return;
                }
                AdjustEvent adjustEvent = new AdjustEvent(purchaseToken);
                final String amount = sdkParams.getString("price");
                final String orderID = sdkParams.getString("orderID");
                final String currency = sdkParams.getString("currency");
                final Boolean isSuccess = sdkParams.getBoolean("isSuccess");
                if (isSuccess != null && isSuccess) {
                    if (!TextUtils.isEmpty(orderID)) {
                        // A repeated success for an order ID already tracked returns without
                        // sending anything.
                        if (isPaySuccessRepeatCall(orderID)) {
                            LogUtil.d(TAG + "purchase, pay success repeat call, orderId: " + orderID);
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(amount)) {
                        // The price is divided by 100, so price "1999" gives revenue 19.99 in
                        // currency; a non-numeric price throws and is caught below.
                        adjustEvent.setRevenue(Double.parseDouble(amount) / 100, currency);
                    }
                    // Recorded once the price has parsed, so a purchase that failed here can
                    // be tracked again.
                    if (!TextUtils.isEmpty(orderID)) {
                        savePaySuccessOrderId(orderID);
                    }
                    adjustEvent.setOrderId(orderID);

                    // Every entry, including price, orderID and isSuccess, is also sent as a
                    // partner parameter, with values turned into text by String.valueOf.
                    JSONObject params = sdkParams.toJSONOBject();
                    Iterator<String> it = params.keys();
                    StringBuilder partnerParameters = new StringBuilder();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = String.valueOf(params.get(key));
                        adjustEvent.addPartnerParameter(key, value);
                        partnerParameters.append("\n").append(key).append(":").append(value);
                    }
                    LogUtil.d(TAG + purchaseToken + ":" + partnerParameters);
                    Adjust.trackEvent(adjustEvent);
                } else {
                    LogUtil.e(TAG + "purchase failures do not need to be reported !!!");
                }
            } catch (Throwable e) {
                LogUtil.e(TAG + "purchase failed.exception", e);
            }
        }
    }

    /**
     * Like task below, this only checks its token and params, then hands both to customEvent.
     */
    public void levelUp(SDKParams sdkParams) {
        LogUtil.d(TAG + "levelUp, levelUpToken: " + levelUpToken + ", sdkParams:" + sdkParams);
        if (TextUtils.isEmpty(levelUpToken)) {
            return;
        }
        if (null == sdkParams) {
            return;
        }
        customEvent(levelUpToken, sdkParams);
    }

    public void task(SDKParams sdkParams) {
        LogUtil.d(TAG + "task, taskToken: " + taskToken + ",sdkParams: " + sdkParams);
        if (TextUtils.isEmpty(taskToken)) {
            return;
        }
        if (null == sdkParams) {
            return;
        }

        customEvent(taskToken, sdkParams);
    }

    /**
     * Builds an event for the given token and copies every param into partner parameters. When the
     * orderID or targetID key is present and its value is non-empty, that ID becomes the order ID,
     * and productCount or targetCount, when non-empty, becomes the revenue in currency. For
     * example, orderID "A1", productCount "3" and currency "USD" give order ID A1 and revenue 3.0
     * USD. Null params send a bare event.
     */
    public void customEvent(final String eventToken, final SDKParams sdkParams) {
        try {
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            if (null != sdkParams) {
                JSONObject params = sdkParams.toJSONOBject();
                Iterator<String> it = params.keys();
                StringBuilder partnerParameters = new StringBuilder();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = String.valueOf(params.get(key));
                    adjustEvent.addPartnerParameter(key, value);
                    partnerParameters.append("\n").append(key).append(":").append(value);

                    switch (key) {
                        case "orderID": {
                            String amount = sdkParams.getString("productCount");
                            String orderID = sdkParams.getString("orderID");
                            String currency = sdkParams.getString("currency");
                            if (!TextUtils.isEmpty(orderID)) {
                                if (!TextUtils.isEmpty(amount)) {
                                    // A non-numeric count throws, and the catch below drops the
                                    // whole event.
                                    adjustEvent.setRevenue(Double.parseDouble(amount), currency);
                                }
                                adjustEvent.setOrderId(orderID);
                            }
                            break;
                        }
                        case "targetID": {
                            String targetID = sdkParams.getString("targetID");
                            String amount = sdkParams.getString("targetCount");
                            String currency = sdkParams.getString("currency");
                            if (!TextUtils.isEmpty(targetID)) {
                                if (!TextUtils.isEmpty(amount)) {
                                    adjustEvent.setRevenue(Double.parseDouble(amount), currency);
                                }
                                adjustEvent.setOrderId(targetID);
                            }
                            break;
                        }
                    }
                }
                LogUtil.d(TAG + "customEvent:" + eventToken + partnerParameters);
            }
            Adjust.trackEvent(adjustEvent);
        } catch (Throwable e) {
            LogUtil.e(TAG + "customEvent failed.exception", e);
        }
    }

    /**
     * Converts micros to whole units, so 1,500,000 micros gives 1.5 in currencyCode; the revenue
     * source is always "admob_sdk".
     */
    public void trackAdRevenue(double micros, String currencyCode) {
        try {
            LogUtil.d(TAG + "admob trackAdRevenue micros:" + micros + "---currencyCode:" + currencyCode);
            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("admob_sdk");
            adjustAdRevenue.setRevenue(micros / 1000000.0d, currencyCode);
            Adjust.trackAdRevenue(adjustAdRevenue);
        } catch (Throwable e) {
            LogUtil.e(TAG + "trackAdRevenue failed.exception", e);
        }
    }

    /**
     * Returns true only when user info exists and its adjust report type is 2; with no user info,
     * events are tracked.
     */
    private boolean isReportServer() {
        U8UserInfo u8UserInfo = U8SDK.getInstance().getU8UserInfo();
        if (u8UserInfo == null) {
            return false;
        }
        return u8UserInfo.getAdjustReportType() == 2;
    }

    /**
     * The result comes back asynchronously and is stored in googleAdId when the callback runs.
     */
    private void getGoogleAdId() {
        Adjust.getGoogleAdId(U8SDK.getInstance().getApplication(), googleAdId -> {
            LogUtil.e(TAG + "googleAdId:" + googleAdId);
            this.googleAdId = googleAdId;
        });
    }

    /**
     * Returns "" instead of null while the ad ID has not arrived or is empty.
     */
    public String getDeviceId() {
        return TextUtils.isEmpty(googleAdId) ? "" : googleAdId;
    }
}

/*
 * Sends game and ad events from the U8 SDK to Firebase Analytics as logged events. initSDK fetches
 * the FirebaseAnalytics instance for the U8 application and registers an ECPM listener, so ad
 * impressions arrive through onECPMInfoEvent while the game calls the public event methods. Each
 * event method first checks isInit(), which only tests that the instance exists, then reads named
 * fields from SDKParams, copies them into a Bundle and logs one event. Until initSDK has
 * succeeded, every event is dropped with an error log. Exceptions are caught inside each method,
 * so a bad parameter loses only that event, and purchase remembers successful order IDs so each is
 * reported once per process.
 */
package com.u8.action.firebase;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.ad.ECPMData;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.plugin.U8Ad;
import com.u8.sdk.utils.LogUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class FirebaseAnalyticsSDK {
    private static final String TAG = "FirebaseAnalyticsSDK, ";
    /**
     * Created lazily by getInstance and shared by every caller, so the Firebase instance and the
     * order ID set live for the whole process.
     */
    private static FirebaseAnalyticsSDK instance;

    /**
     * Stays null until initSDK succeeds; isInit() treats null as not initialized, which gates
     * every event method and the ECPM callback.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public static FirebaseAnalyticsSDK getInstance() {
        if (instance == null) {
            instance = new FirebaseAnalyticsSDK();
        }

        return instance;
    }

    /**
     * Set before the Firebase lookup in initSDK, so a lookup that throws is not retried by later
     * initSDK calls, and the event methods keep finding mFirebaseAnalytics null and drop their
     * events.
     */
    private boolean isInit;
    /**
     * Order IDs of purchases already reported as successful. It only grows and lives in memory, so
     * after a restart the same order can be reported again.
     */
    private final Set<String> orderIdSet = new HashSet<>();

    /**
     * Builds the ad impression parameters from the revenue of one impression; "ecpm" multiplies it
     * back by 1000, so an ECPM of 2.5 gives price and value 0.0025 and ecpm 2.5.
     */
    private static Bundle getBundle(ECPMData data, double singlePrice) {
        Bundle bundle = new Bundle();
        // 广告平台
        bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, data.getAdPlatformType());
        // 广告素材的名称
        bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, data.getAdPosID());
        // 广告来源固定为 admob
        bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, "admob");
        // 广告收益的单位
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, data.getCurrency());
        // 广告收益
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, singlePrice);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, singlePrice);
        // 自定义 ecpm
        bundle.putDouble("ecpm", singlePrice * 1000.0D);
        // 广告类型
        bundle.putInt("ad_type", data.getAdType());
        return bundle;
    }

    /**
     * The first call does the work and later calls return at once, so the FirebaseAnalyticsAction
     * constructor may call it every time an action is built.
     */
    public void initSDK() {
        try {
            if (isInit) {
                return;
            }
            isInit = true;

            if (mFirebaseAnalytics == null) {
                // Uses the application held by U8SDK, so U8SDK must be set up before this runs.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(U8SDK.getInstance().getApplication());
            }

            // 初始化 ecpm 回调监听器
            initListener();

        } catch (Throwable e) {
            LogUtil.e(TAG + "init failed.exception", e);
        }
    }

    private void initListener() {
        // From here on, ad ECPM callbacks reach onECPMInfoEvent.
        U8Ad.getInstance().setEcpmListener(this::onECPMInfoEvent);
    }

    /**
     * 广告 ecpm 回调, 上报广告展示事件
     */
    private void onECPMInfoEvent(ECPMData ecpmData) {
        try {
            if (!isInit()) {
                return;
            }
            if (ecpmData == null) {
                return;
            }
            // The ECPM string is revenue per thousand impressions, so dividing by 1000 gives one
            // impression's revenue: "2.5" becomes 0.0025. A null or non-numeric string throws, and
            // the catch drops the event.
            double singlePrice = Double.parseDouble(ecpmData.getEcpm()) / 1000.0;
            Bundle bundle = getBundle(ecpmData, singlePrice);

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, bundle);

            log("onECPMInfoEvent, eventValue: " + bundle);
        } catch (Throwable t) {
            LogUtil.e(TAG + "onECPMInfoEvent fail", t);
        }
    }


    /**
     * Logs a sign-up event. userID comes from params, or, when that is empty, from the account ID
     * of the current U8 user; with no user either, the bundle keeps the value as given.
     */
    public void register(SDKParams params) {
        try {
            if (!isInit()) {
                return;
            }

            String method = params.getString("method");
            String userID = params.getString("userID");

            if (TextUtils.isEmpty(userID)) {
                U8UserInfo u8UserInfo = U8SDK.getInstance().getU8UserInfo();
                if (u8UserInfo != null) {
                    userID = String.valueOf(u8UserInfo.getAccountId());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.METHOD, method);
            bundle.putString("userID", userID);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
            log("register, eventValue: " + bundle);
        } catch (Throwable e) {
            LogUtil.e("register failed.exception", e);
        }
    }


    /**
     * Uses the same userID fallback as register but logs the standard login event.
     */
    public void login(SDKParams params) {
        try {
            if (!isInit()) {
                return;
            }

            String method = params.getString("method");
            String userID = params.getString("userID");

            if (TextUtils.isEmpty(userID)) {
                U8UserInfo u8UserInfo = U8SDK.getInstance().getU8UserInfo();
                if (u8UserInfo != null) {
                    userID = String.valueOf(u8UserInfo.getAccountId());
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.METHOD, method);
            bundle.putString("userID", userID);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
            log("login, eventValue: " + bundle);
        } catch (Throwable t) {
            LogUtil.e(TAG + "login fail", t);
        }
    }


    /**
     * Logs a virtual currency spend; isSuccess defaults to true when the key is missing.
     */
    public void buy(SDKParams params) {
        try {
            if (!isInit()) {
                return;
            }

            String buyType = params.getString("buyType");
            String targetName = params.getString("targetName");
            String targetID = params.getString("targetID");
            int targetCount = params.getInt("targetCount");
            boolean isVCurrency = params.getBoolean("isVCurrency");
            String currencyName = params.getString("currencyName");
            String currency = params.getString("currency");

            boolean isSuccess = params.contains("isSuccess") ? params.getBoolean("isSuccess") : true;
            // Integer division of the cent amount floors to whole units, and anything under one
            // unit is raised to 1: 1999 becomes 19, and 50 becomes 0 and then 1. Price and value
            // both carry this int.
            int amount = params.getInt("amount") / 100;
            if (amount <= 0) {
                amount = 1;
            }

            Bundle bundle = new Bundle();
            bundle.putString("buyType", buyType);
            bundle.putString("targetName", targetName);
            bundle.putString("targetID", targetID);
            bundle.putInt("targetCount", targetCount);
            bundle.putBoolean("isVCurrency", isVCurrency);
            bundle.putString("currencyName", currencyName);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            bundle.putBoolean("success", isSuccess);
            bundle.putInt(FirebaseAnalytics.Param.PRICE, amount);
            bundle.putInt(FirebaseAnalytics.Param.VALUE, amount);

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
            log("buy, eventValue: " + bundle);
        } catch (Throwable t) {
            LogUtil.e(TAG + "buy fail", t);
        }
    }

    /**
     * Both helpers lock on the same string literal, so a check and an add never run on the HashSet
     * at the same time.
     */
    private boolean isPaySuccessRepeatCall(String orderId) {
        synchronized ("ECE327711184F43A5C1C98E5778F2CCF") {
            return orderIdSet.contains(orderId);
        }
    }

    private void savePaySuccessOrderId(String orderId) {
        synchronized ("ECE327711184F43A5C1C98E5778F2CCF") {
            orderIdSet.add(orderId);
        }
    }

    /**
     * Logs a purchase with the affiliation fixed to "Google Store". The transaction ID is read
     * under Firebase's TRANSACTION_ID key, separately from orderID, which only drives duplicate
     * suppression.
     */
    public void purchase(SDKParams params) {
        try {
            if (!isInit()) {
                return;
            }

            String productType = params.getString("productType");
            String productName = params.getString("productName");
            String productID = params.getString("productID");
            int productCount = params.getInt("productCount");
            String payType = params.getString("payType");
            String currency = params.getString("currency");
            String orderId = params.getString("orderID");
            String transactionId = params.getString(FirebaseAnalytics.Param.TRANSACTION_ID);
            boolean isSuccess = params.contains("isSuccess") ? params.getBoolean("isSuccess") : true;
            // 价格单位为分, 下面转成元
            int amount = params.getInt("price");

            // Only successful purchases with an order ID are deduplicated. The first report of an
            // order ID is logged and remembered, a later success with the same ID returns without
            // logging, and failed or ID-less purchases are logged every time.
            if (isSuccess && !TextUtils.isEmpty(orderId)) {
                // 内购成功事件不能调用多次
                if (isPaySuccessRepeatCall(orderId)) {
                    log("purchase, pay success repeat call, orderId: " + orderId);
                    return;
                }
                savePaySuccessOrderId(orderId);
            }

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
            bundle.putString(FirebaseAnalytics.Param.AFFILIATION, "Google Store");
            bundle.putString("productType", productType);
            bundle.putString("productName", productName);
            bundle.putString("productID", productID);
            bundle.putInt("productCount", productCount);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            // Dividing by 100D turns 1999 into 19.99. Price and value carry the same amount.
            double amountDouble = amount / 100D;
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, amountDouble);
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, amountDouble);
            bundle.putString("payment_type", payType);
            bundle.putBoolean("success", isSuccess);

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
            log("purchase, eventValue: " + bundle);
        } catch (Throwable t) {
            LogUtil.e(TAG + "purchase fail", t);
        }
    }

    /**
     * The role events share one bundle layout, with roleLevel stored under the key "level".
     */
    public void createRole(SDKParams params) {
        try {
            if (!isInit()) {
                return;
            }

            String roleID = params.getString("roleID");
            String roleName = params.getString("roleName");
            int roleLevel = params.getInt("roleLevel");
            String serverID = params.getString("serverID");
            String serverName = params.getString("serverName");

            Bundle bundle = new Bundle();
            bundle.putString("roleID", roleID);
            bundle.putString("roleName", roleName);
            bundle.putInt("level", roleLevel);
            bundle.putString("serverID", serverID);
            bundle.putString("serverName", serverName);

            // Logged under a custom event name rather than a predefined Firebase event.
            mFirebaseAnalytics.logEvent("createRole", bundle);
            log("createRole, eventValue: " + bundle);
        } catch (Throwable t) {
            LogUtil.e(TAG + "createRole fail", t);
        }
    }


    /**
     * Builds the same bundle as createRole but logs it as "enterGame".
     */
    public void enterGame(SDKParams params) {
        try {
            if (!isInit()) {
                return;
            }

            String roleID = params.getString("roleID");
            String roleName = params.getString("roleName");
            int roleLevel = params.getInt("roleLevel");
            String serverID = params.getString("serverID");
            String serverName = params.getString("serverName");

            Bundle bundle = new Bundle();
            bundle.putString("roleID", roleID);
            bundle.putString("roleName", roleName);
            bundle.putInt("level", roleLevel);
            bundle.putString("serverID", serverID);
            bundle.putString("serverName", serverName);

            mFirebaseAnalytics.logEvent("enterGame", bundle);
            log("enterGame, eventValue: " + bundle);
        } catch (Throwable t) {
            LogUtil.e(TAG + "enterGame fail", t);
        }
    }


    /**
     * Builds the same bundle as createRole; the event name is given as the literal "level_up"
     * rather than through the Event constants.
     */
    public void levelUp(SDKParams params) {
        try {
            if (!isInit()) {
                return;
            }

            String roleID = params.getString("roleID");
            String roleName = params.getString("roleName");
            int roleLevel = params.getInt("roleLevel");
            String serverID = params.getString("serverID");
            String serverName = params.getString("serverName");


            Bundle bundle = new Bundle();
            bundle.putString("roleID", roleID);
            bundle.putString("roleName", roleName);
            bundle.putInt("level", roleLevel);
            bundle.putString("serverID", serverID);
            bundle.putString("serverName", serverName);

            mFirebaseAnalytics.logEvent("level_up", bundle);
            log("levelUp, eventValue: " + bundle);
        } catch (Throwable t) {
            LogUtil.e(TAG + "levelUp fail", t);
        }
    }

    /**
     * Reports a task as Firebase's tutorial-complete event, with its completion state under
     * "success".
     */
    public void task(SDKParams params) {
        try {
            if (!isInit()) {
                return;
            }

            String taskID = params.getString("taskID");
            String taskName = params.getString("taskName");
            Boolean isSuccess = params.getBoolean("isSuccess");
            // When getBoolean yields null, the task counts as completed.
            if (isSuccess == null) {
                isSuccess = true;
            }

            Bundle bundle = new Bundle();
            bundle.putString("taskID", taskID);
            bundle.putString("taskName", taskName);
            // 任务是否完成
            bundle.putBoolean("success", isSuccess);

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, bundle);
            log("task, eventValue: " + bundle);
        } catch (Throwable t) {
            LogUtil.e(TAG + "task failed.exception", t);
        }
    }

    /**
     * Forwards an arbitrary named event by copying every key of the params' JSON form into the
     * bundle.
     */
    public void customEvent(String name, SDKParams params) {
        try {
            if (!isInit()) {
                return;
            }

            // An empty name or null params logs an error and sends nothing, while a null JSON form
            // returns without a log.
            if (TextUtils.isEmpty(name) || params == null) {
                LogUtil.e(TAG + "custom event name or params is null");
                return;
            }

            
            JSONObject jsonObject = params.toJSONOBject();
            if(jsonObject == null) {
            	return;
            }

            Bundle bundle = new Bundle();
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()){
                String key = keys.next();
                // Each value is cast to Serializable; a value that is not Serializable makes the
                // cast throw, and the catch drops the whole event.
                bundle.putSerializable(key, (Serializable) jsonObject.get(key));
            }

            mFirebaseAnalytics.logEvent(name, bundle);
            log("customEvent, name:" + name + ", eventValue: " + bundle);
        } catch (Throwable t) {
            LogUtil.e(TAG + "custom event failed.exception", t);
        }
    }

    /**
     * Tests the Firebase instance, not the isInit flag, and logs an error on every call while the
     * instance is missing.
     */
    private boolean isInit() {
        if (mFirebaseAnalytics == null) {
            LogUtil.e(TAG + "not init!!!");
            return false;
        }
        return true;
    }


    private void log(String msg) {
        LogUtil.d(TAG + msg);
    }

    /**
     * Returns an empty string; no device ID is read here.
     */
    public String getDeviceId() {
        return "";
    }
}

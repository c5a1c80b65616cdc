/*
 * Facade singleton that the game calls for init, login, account binding, payment, product queries,
 * help screens, review flow, ads, event tracking, web pages and activity lifecycle forwarding,
 * with most calls handed to a plugin singleton or to U8SDK. init must run first: it registers
 * three internal listeners with U8SDK, and those listeners relay results to whichever game
 * callbacks were stored most recently by init, login, customPay or startUpReviewFlow. Each game
 * callback is held in a single field, so a later login or customPay replaces the callback for any
 * earlier request still pending. A successful payment passes a per-order duplicate check before it
 * reaches the game, and is then reported twice to analytics. Many calls are posted through
 * runOnMainThread and return before the plugin acts.
 */
package com.u8.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.u8.sdk.SDKParams;
import com.u8.sdk.U8Code;
import com.u8.sdk.U8SDK;
import com.u8.sdk.common.ErrorCode;
import com.u8.sdk.entity.PayError;
import com.u8.sdk.entity.aihelp.U8AiHelpConversation;
import com.u8.sdk.entity.aihelp.U8AiHelpInfo;
import com.u8.sdk.entity.pay.PayParams;
import com.u8.sdk.entity.pay.ProductQueryResult;
import com.u8.sdk.entity.pay.ProductQuerySubsResult;
import com.u8.sdk.entity.pay.PurchasesResult;
import com.u8.sdk.entity.pay.U8PayInfo;
import com.u8.sdk.entity.user.ReviewType;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.impl.IECPMListener;
import com.u8.sdk.impl.IRewardVideoAdListener;
import com.u8.sdk.impl.IRewardedAdListener;
import com.u8.sdk.impl.IU8InitCallBack;
import com.u8.sdk.impl.IU8LoginCallBack;
import com.u8.sdk.impl.IU8PayCallBack;
import com.u8.sdk.impl.IU8ProductQueryListener;
import com.u8.sdk.impl.IU8ReviewFlowCallBack;
import com.u8.sdk.impl.IU8SDKListener;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.plugin.U8Ad;
import com.u8.sdk.plugin.U8AlHelp;
import com.u8.sdk.plugin.U8DLocalPay;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8ThinkingData;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.ToastUtil;
import com.u8.sdk.utils.task.Worker;
import com.u8.sdk.web.CustomWebActivity;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class GamePlatform {

    private GamePlatform() {}

    /**
     * Lazy holder idiom: the single instance is built when InstanceHolder is first loaded, on the
     * first call here, and JVM class initialization makes that creation thread-safe without
     * locking.
     */
    public static GamePlatform getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final GamePlatform instance = new GamePlatform();
    }

    /**
     * Set once by the first successful init and never cleared; every SDK event relayed by
     * mIU8SDKListener goes to this callback.
     */
    private IU8InitCallBack _IU8InitCallBack;
    /**
     * Replaced on each login call, so login results go to the callback from the latest call; null
     * before the first login, in which case results only produce a toast.
     */
    private IU8LoginCallBack<U8UserInfo> loginCallBack;
    /**
     * Replaced on each customPay call; while it is null, a success is only logged and a failure
     * only shows a toast.
     */
    private IU8PayCallBack<U8PayInfo> payCallBack;
    /**
     * Stored by startUpReviewFlow and read on the main thread by onOtherResult when a review-flow
     * result code arrives.
     */
    private IU8ReviewFlowCallBack reviewFlowCallBack;
    /**
     * Null until actionEnterGame runs with non-null params; it then holds that call's "roleID"
     * value, which may itself be null.
     */
    private String curGameRoleId;
    /**
     * Read and written only inside the synchronized init, so only the first valid call goes
     * through.
     */
    private boolean isInit;

    // Order ids already reported as paid, used to drop repeated success callbacks
    private final Set<String> orderIdSet = new HashSet<>();
    /**
     * Used only as the monitor for orderIdSet.
     */
    private static final String SYNC_PAY_ORDER = "ECE327711184F43A5C1C98E5778F2CCA";

    /**
     * Registered with U8SDK by init. It forwards each login result to the game first, then shows a
     * toast; on success the toast text depends on whether the session is a visitor one.
     */
    private final IU8LoginCallBack<U8UserInfo> mIU8LoginCallBack = new IU8LoginCallBack<U8UserInfo>() {
        @Override
        public void onLoginSuccess(U8UserInfo userInfo) {
            if(loginCallBack != null) {
                loginCallBack.onLoginSuccess(userInfo);
            }

            if (U8SDK.getInstance().isVisitor()) {
                U8SDK.getInstance().showToast("R.string.u8_switch_auto_login");
            } else {
                U8SDK.getInstance().showToast("R.string.u8_overseas_login_success");
            }
        }

        @Override
        public void onLoginFail(String msg) {
            if(loginCallBack != null) {
                loginCallBack.onLoginFail(msg);
            }
            U8SDK.getInstance().showToast("R.string.u8_overseas_login_fail", msg);
        }
    };

    /**
     * Takes the same monitor as the block in onPaySuccess. Java monitors are reentrant, so calling
     * this from inside that block does not deadlock.
     */
    private boolean isPaySuccessRepeatCall(String orderId) {
        synchronized(SYNC_PAY_ORDER) {
            return orderIdSet.contains(orderId);
        }
    }

    private void savePaySuccessOrderId(String orderId) {
        synchronized(SYNC_PAY_ORDER) {
            orderIdSet.add(orderId);
        }
    }

    /**
     * Registered with U8SDK by init; every payment result from the pay plugins passes through here
     * before it reaches payCallBack.
     */
    private final IU8PayCallBack<U8PayInfo> mIU8PayCallBack = new IU8PayCallBack<U8PayInfo>() {

        @Override
        public void onPaySuccess(U8PayInfo info) {
            if (payCallBack == null) {
                LogUtil.e("pay callback is null");
                return;
            }
            // A success with no info, an account id of 0 or an empty order id becomes a failure
            // through onPayFail. The game then sees onPayFail, and the failure analytics event is
            // sent with this error code.
            if (info == null
                    || info.getAccount_id() == 0
                    || TextUtils.isEmpty(info.getOrder_id())) {
                onPayFail(new PayError(ErrorCode.PAY_GOOGLE_PAY_BACK, "", "pay info is null"));
                return;
            }
            String orderId = info.getOrder_id();
            // Repeated success callbacks for one order are ignored, so the game and the analytics
            // each see that order once. The set is never cleared, so this holds for the life of
            // the process. Check and record are one locked step across threads.
            synchronized (SYNC_PAY_ORDER) {
                if (isPaySuccessRepeatCall(orderId)) {
                    LogUtil.e("pay success repeat callback! orderId:" + orderId);
                    return;
                }
                savePaySuccessOrderId(orderId);
            }
            // The order is recorded before the game is told, so a duplicate arriving during the
            // game's callback is already dropped. Analytics runs after the game callback, so an
            // exception thrown by the game skips the analytics reports.
            payCallBack.onPaySuccess(info);
            handlePaySuccess(info);
        }

        @Override
        public void onPayCancel() {
            if(payCallBack != null) {
                payCallBack.onPayCancel();
            }
        }

        // The analytics failure event is sent only when a game callback exists, but the toast is
        // always shown.
        @Override
        public void onPayFail(PayError payError) {
            if(payCallBack != null) {
                payCallBack.onPayFail(payError);
                ssPayFail(payError);
            }
            U8SDK.getInstance().showToast("R.string.u8_overseas_payment_failed", payError.getErrMsg());
        }
    };

    /**
     * Registered with U8SDK by init; it relays lifecycle, bind and switch-account events to the
     * game's init callback, and some of them also show a toast.
     */
    private final IU8SDKListener mIU8SDKListener = new IU8SDKListener() {
        @Override
        public void onInitSuccess() {
            if (_IU8InitCallBack != null) {
                _IU8InitCallBack.onInitSuccess();
            }
        }

        @Override
        public void onInitFail(String msg) {
            if (_IU8InitCallBack != null) {
                _IU8InitCallBack.onInitFail(msg);
            }
        }

        @Override
        public void onBindSuccess(U8UserInfo message) {
            if (_IU8InitCallBack != null) {
                _IU8InitCallBack.onBindSuccess(message);
            }
            U8SDK.getInstance().showToast("R.string.u8_overseas_bind_success");
        }

        @Override
        public void onBindFail(String msg) {
            if (_IU8InitCallBack != null) {
                _IU8InitCallBack.onBindFail(msg);
            }
            U8SDK.getInstance().showToast("R.string.u8_overseas_bind_fail", msg);
        }

        @Override
        public void onUnBindSuccess(U8UserInfo userInfo) {
            if (_IU8InitCallBack != null) {
                _IU8InitCallBack.onUnBindSuccess(userInfo);
            }
        }

        @Override
        public void onUnBindFail(String msg) {
            if (_IU8InitCallBack != null) {
                _IU8InitCallBack.onUnBindFail(msg);
            }
        }

        @Override
        public void onSwitchAccountStart() {
            if (_IU8InitCallBack != null) {
                _IU8InitCallBack.onSwitchAccountStart();
            }
        }

        @Override
        public void onSwitchAccount(U8UserInfo message) {
            if (_IU8InitCallBack != null) {
                _IU8InitCallBack.onSwitchAccount(message);
            }
            U8SDK.getInstance().showToast("R.string.u8_overseas_switch_success");
        }

        @Override
        public void onSwitchAccountFail(String message) {
            if (_IU8InitCallBack != null) {
                _IU8InitCallBack.onSwitchAccountFail(message);
            }
            U8SDK.getInstance().showToast("R.string.u8_overseas_switch_fail", message);
        }

        @Override
        public void onLogout() {
            if (_IU8InitCallBack != null) {
                _IU8InitCallBack.onLogout();
            }
        }

        // Generic coded results are not passed to the init callback; they go to onOtherResult.
        @Override
        public void onResult(int code, String result) {
            onOtherResult(code, result);
        }
    };

    /**
     * Posts to the main thread, passing code and result as Worker arguments and reading them back
     * at indexes 0 and 1, so the casts depend on that order. Codes other than the two review-flow
     * ones are dropped.
     */
    private void onOtherResult(int code, String result) {
        U8SDK.getInstance().runOnMainThread(new Worker(code,result) {
           @Override
           public void work(Object... data) {
                int code = (int)data[0];
                String result = (String)data[1];
                switch (code) {
                    case U8Code.CODE_REVIEW_FLOW_SUCCESS:
                        if (reviewFlowCallBack != null) {
                            reviewFlowCallBack.onReviewFlowSuccess(result);
                        } else {
                            LogUtil.d("reviewFlowCallBack is null");
                        }
                        break;
                    case U8Code.CODE_REVIEW_FLOW_FAIL:
                        if (reviewFlowCallBack != null) {
                            reviewFlowCallBack.onReviewFlowFail(result);
                        } else {
                            LogUtil.d("reviewFlowCallBack is null");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Null arguments return before isInit is set, so a later call with valid arguments can still
     * initialize. The listeners are registered before U8SDK.init so that results init reports are
     * relayed. U8SDK.onCreate is called here as part of setup.
     */
    public synchronized void init(Activity activity, IU8InitCallBack callBack) {
        if(callBack == null || activity == null) {
            LogUtil.d("IU8InitCallBack or Activity must be not null.");
            return;
        }
        if (isInit) {
            LogUtil.d("SDK has been initialized");
            return;
        }
        isInit = true;
        _IU8InitCallBack = callBack;
        U8SDK.getInstance().addSDKListener(mIU8SDKListener);
        U8SDK.getInstance().addLoginCallBack(mIU8LoginCallBack);
        U8SDK.getInstance().addU8PayCallBack(mIU8PayCallBack);
        U8SDK.getInstance().init(activity);
        U8SDK.getInstance().onCreate();
    }

    /**
     * The context is set before the login is posted, so the plugin works with this activity. The
     * result comes back through mIU8LoginCallBack, which forwards it to the callback stored here.
     */
    public void login(Activity activity, IU8LoginCallBack<U8UserInfo> loginCallBack) {
        this.loginCallBack = loginCallBack;
        U8SDK.getInstance().setContext(activity);
        U8SDK.getInstance().runOnMainThread(
                () -> U8User.getInstance().visitLogin()
        );
    }

    /**
     * Does nothing if the user plugin does not support "logout"; on success the game hears of it
     * through onLogout on its init callback.
     */
    public void logout() {
        U8SDK.getInstance().runOnMainThread(() -> {
            if (U8User.getInstance().isSupport("logout")) {
                U8User.getInstance().logout();
            }
        });
    }

    /**
     * Shows a cancelable confirmation dialog on the main thread. The button labelled with the
     * cancel text has an empty handler, so it only closes the dialog. The neutral button finishes
     * the activity and then ends the whole process with status 0.
     */
    public void exit(final Activity activity) {
        U8SDK.getInstance().runOnMainThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(ResourceHelper.getString(activity, "R.string.u8_dialog_exit_title"));
                builder.setMessage(ResourceHelper.getString(activity, "R.string.u8_dialog_exit_content"));
                builder.setCancelable(true);
                builder.setPositiveButton(ResourceHelper.getString(activity, "R.string.u8_dialog_exit_btn_cancel"),
                    (dialog, which) -> {

                    });

                builder.setNeutralButton(ResourceHelper.getString(activity, "R.string.u8_dialog_exit_btn_ok"),
                        (dialog, which) -> {
                            activity.finish();
                            System.exit(0);
                        });
                builder.show();
        });
    }

    /**
     * Unlike most neighbours, this runs on the caller's thread instead of being posted to the main
     * thread.
     */
    public void showFloatOrHide(boolean isShow) {
        LogUtil.d("U8SDK  showFloatOrHide");
        U8User.getInstance().showFloatOrHide(isShow);
    }

    public void showAccountInfo() {
        LogUtil.d("U8SDK  showAccountInfo");
        U8SDK.getInstance().runOnMainThread(
                new Worker() {
                    @Override
                    public void work(Object... data) {
                        U8User.getInstance().showAccountInfo();
                    }
                }
        );
    }

    public void showBindCustom(Activity context) {
        U8SDK.getInstance().setContext(context);
        U8SDK.getInstance().runOnMainThread(
                () -> U8User.getInstance().showBindCustom()
        );
    }

    /**
     * Asks the user plugin to log in with the named platform, and only if it supports
     * "loginCustom"; otherwise the call silently does nothing.
     */
    public void bindChannelCustom(Activity context, String platform) {
        U8SDK.getInstance().setContext(context);
        U8SDK.getInstance().runOnMainThread(
                () -> {
                    if (U8User.getInstance().isSupport("loginCustom")) {
                        U8User.getInstance().loginCustom(platform);
                    }
                }
        );
    }

    public void unbindAccount(Activity activity, String platform) {

    }

    /**
     * Synchronous, unlike most calls here: it returns false when the plugin does not support
     * "isPlatformBind", and otherwise returns the plugin's answer for the platform.
     */
    public boolean isPlatformBind(Activity activity, String platform) {
        U8SDK.getInstance().setContext(activity);
        if (U8User.getInstance().isSupport("isPlatformBind")) {
            return U8User.getInstance().isPlatformBind(platform);
        }
         return false;
    }

    /**
     * Returns at once without a result; the query runs later on the main thread.
     */
    public void queryProductDetailsAsync(List<String> skuList) {
        U8SDK.getInstance().runOnMainThread(
            () -> U8Pay.getInstance().queryProductDetailsAsync(skuList)
        );
    }

    public void queryProductSubsDetailsAsync(List<String> skuList) {
        U8SDK.getInstance().runOnMainThread(
            () -> U8Pay.getInstance().queryProductSubsDetailsAsync(skuList)
        );
    }

    public void queryPurchasesSubsAsync() {
        U8SDK.getInstance().runOnMainThread(
                new Worker() {
                    @Override
                    public void work(Object... data) {
                        U8Pay.getInstance().queryPurchasesSubsAsync();
                    }
                }
        );
    }

    /**
     * Replaces the stored pay callback before dispatching, so results of an earlier pay still
     * pending go to this one. Params whose pay type is exactly "dlocal" go to U8DLocalPay; every
     * other case, null params included, goes to U8Pay.
     */
    public void customPay(Activity activity, PayParams payParams, IU8PayCallBack<U8PayInfo> payCallBack) {
        this.payCallBack = payCallBack;
        U8SDK.getInstance().setContext(activity);
        U8SDK.getInstance().runOnMainThread(
                () -> {
                    if (isDLocalPay(payParams)) {
                        U8DLocalPay.getInstance().pay(payParams);
                    } else {
                        U8Pay.getInstance().customPay(payParams);
                    }
                }
        );
    }

    /**
     * Exact, case-sensitive match, so "DLocal" is routed to U8Pay.
     */
    private boolean isDLocalPay(PayParams payParams) {
        return payParams != null
                && payParams.getPayType().equals("dlocal");
    }

    /**
     * Each help-screen call serializes its argument to a JSON string and passes that string to the
     * help plugin.
     */
    public void submitInfoToAiHelp(U8AiHelpInfo aiHelpInfo) {
        U8AlHelp.getInstance().updateUserInfo(aiHelpInfo.toJsonObject().toString());
    }

    public void startUpConversation(U8AiHelpConversation conversation) {
        U8AlHelp.getInstance().showConversation(conversation.toJsonObject().toString());
    }

    public void startUpAllFAQSections(U8AiHelpConversation conversation) {
        U8AlHelp.getInstance().showAllFAQSections(conversation.toJsonObject().toString());
    }

    public void startUpOperation(U8AiHelpConversation conversation) {
        U8AlHelp.getInstance().showOperation(conversation.toJsonObject().toString());
    }

    /**
     * The outcome arrives later as a coded result through mIU8SDKListener.onResult, and
     * onOtherResult sends it to the callback stored here.
     */
    public void startUpReviewFlow(Activity activity, ReviewType reviewType, IU8ReviewFlowCallBack callBack) {
        this.reviewFlowCallBack = callBack;
        U8User.getInstance().onReviewFlow(activity, reviewType);
    }

    /**
     * "ShuShuAction", matched without regard to case, is answered by U8ThinkingData; every other
     * type goes to U8Action.
     */
    public String getDeviceIdByActionType(String actionType) {
        if (actionType.equalsIgnoreCase("ShuShuAction")) {
            return U8ThinkingData.getInstance().getDeviceId();
        }
        return U8Action.getInstance().getDeviceIdByActionType(actionType);
    }

    public void actionRegister(SDKParams sdkParams) {
        U8Action.getInstance().register(sdkParams);
    }

    public void actionLogin(SDKParams sdkParams) {
        U8Action.getInstance().login(sdkParams);
    }
    public void actionPurchase(SDKParams sdkParams) {}

    /**
     * Sent to both tracking plugins, while register, login, buy and the custom events reach
     * U8Action only.
     */
    public void actionCreateRole(SDKParams sdkParams) {
        U8Action.getInstance().createRole(sdkParams);
        U8ThinkingData.getInstance().createRole(sdkParams);
    }

    public void actionEnterGame(SDKParams sdkParams) {
        // The role id is recorded before the events are sent, so getCurGameRoleId reflects this
        // role from this point on.
        setGameRoleId(sdkParams);
        U8Action.getInstance().enterGame(sdkParams);
        U8ThinkingData.getInstance().enterGame(sdkParams);
    }

    private void setGameRoleId(SDKParams sdkParams) {
        // Null params leave the previous role id in place.
        if (sdkParams == null) return;
        curGameRoleId = sdkParams.getString("roleID");
    }

    public String getCurGameRoleId() {
        return curGameRoleId;
    }

    public void actionLeveUp(SDKParams sdkParams) {
        U8Action.getInstance().levelUp(sdkParams);
        U8ThinkingData.getInstance().levelUp(sdkParams);
    }

    public void actionBuy(SDKParams sdkParams) {
        U8Action.getInstance().buy(sdkParams);
    }

    public void actionTask(SDKParams sdkParams) {
        U8Action.getInstance().task(sdkParams);
        U8ThinkingData.getInstance().task(sdkParams);
    }

    public void actionCustomEvent(String eventName, SDKParams sdkParams) {
        U8Action.getInstance().customEvent(eventName, sdkParams);
    }

    public void customEventByType(String eventName, SDKParams sdkParams, String actionType) {
        U8Action.getInstance().customEventByType(eventName, sdkParams, actionType);
    }

    public void actionCustomEventByAdjust(String eventName, SDKParams sdkParams) {
        U8Action.getInstance().customEventByAdjust(eventName, sdkParams);
    }

    /**
     * Both ad calls pass the platform, slot id and listener straight to U8Ad; results reach the
     * given listener, not this class.
     */
    public void showRewardVideoAd(String channelPlatform, int adslotId, IRewardVideoAdListener callback) {
        U8Ad.getInstance().showRewardVideoAd(channelPlatform, adslotId, callback);
    }

    public void loadRewardVideoAd(String channelPlatform, int adslotId, IRewardedAdListener callback) {
        U8Ad.getInstance().loadRewardVideoAd(channelPlatform, adslotId, callback);
    }

    public void setEcpMListener(IECPMListener listener) {
        U8Ad.getInstance().setEcpmListener(listener);
    }

    public void openUrl(Activity activity, String url) {
        // The shorter overloads fill in defaults: an empty title and isFull false.
        openUrl(activity, url, "");
    }

    public void openUrl(Activity activity, String url, String title) {
        openUrl(activity, url, title, false);
    }

    /**
     * Any Throwable from building the intent or starting the activity is caught and logged, and a
     * toast is shown using the application context.
     */
    public void openUrl(Activity activity, String url, String title, boolean isFull) {
        try {
            Intent it = new Intent(activity, CustomWebActivity.class);
            it.putExtra("url", url);
            it.putExtra("title", title);
            it.putExtra("isFull", isFull);
            activity.startActivity(it);
        } catch (Throwable e) {
            LogUtil.e("pen fqa url failed.exception", e);
            ToastUtil.show(
                    ResourceHelper.getString(U8SDK.getInstance().getApplication(),
                            "R.string.u8_account_open_faq_fail"
                    )
            );
        }
    }

    public void setProductQueryCallBack(IU8ProductQueryListener<ProductQueryResult> callBacks) {
        // A null listener is ignored, which leaves whatever listener U8SDK already holds; the two
        // setters below behave the same way.
        if (callBacks != null) {
            U8SDK.getInstance().setProductQueryCallBacks(callBacks);
        }
    }

    public void setProductSubsQueryCallBacks(IU8ProductQueryListener<ProductQuerySubsResult> callBacks) {
        if (callBacks == null) return;
        U8SDK.getInstance().setProductSubsQueryCallBacks(callBacks);
    }

    public void setPurchasesResultCallBacks(IU8ProductQueryListener<PurchasesResult> callBacks) {
        if (callBacks == null) return;
        U8SDK.getInstance().setPurchasesResultCallBacks(callBacks);
    }

    /**
     * Each failure field is read from the PayError. Any exception, including one from a null
     * error, is caught and logged, so the failure report can never break the pay flow.
     */
    private void ssPayFail(PayError error) {
        try {
            JSONObject prop = new JSONObject();
            prop.put("is_success", false);
            prop.put("fail_code", error.getErrCode());
            prop.put("fail_platform_code", error.getPlatformCode());
            prop.put("fail_reason", error.getErrMsg());
            U8ThinkingData.getInstance().customEvent("sdk_result_of_pay", prop);
        } catch (Throwable e) {
            LogUtil.e("ssPayFail exception:" + e.getMessage());
        }
    }

    private void ssPaySuccess(U8PayInfo u8PayInfo) {
        try {
            JSONObject prop = new JSONObject();
            prop.put("prod_id", u8PayInfo.getProductId());
            prop.put("transaction_id", u8PayInfo.getTransaction_id());
            prop.put("prod_name", u8PayInfo.getBody());
            DecimalFormat dcmFormat = new DecimalFormat("#.##");
            // Amounts are in hundredths: an amount of 199 gives 199 / 100f = 1.99, formatted as
            // "1.99", and 1000 gives "10" because the "#.##" pattern drops trailing zeros.
            // currency_type is fixed as "USD", while cash_currency comes from the pay info.
            prop.put("price", dcmFormat.format(u8PayInfo.getAmount() / 100f));
            prop.put("pay_channel", u8PayInfo.getPlatform());
            prop.put("order_id", u8PayInfo.getOrder_id());
            prop.put("currency_type", "USD");
            prop.put("cash_fee", dcmFormat.format(u8PayInfo.getCashFee() / 100f));
            prop.put("cash_currency", u8PayInfo.getCashCurrency());
            prop.put("is_success", true);
            U8ThinkingData.getInstance().customEvent("sdk_result_of_pay", prop);
        } catch (Throwable e) {
            LogUtil.e("ssPaySuccess exception:" + e.getMessage());
        }
    }

    /**
     * Builds the purchase event for both tracking plugins. productCount is always 1, and price is
     * the raw amount with no division by 100, unlike ssPaySuccess.
     */
    private void onPurchaseSuccess(U8PayInfo u8PayInfo) {
        try {
            SDKParams params = new SDKParams();
            params.put("transaction_id", u8PayInfo.getTransaction_id());
            params.put("orderID", u8PayInfo.getOrder_id());
            params.put("productType", u8PayInfo.getDetail());
            params.put("productID", u8PayInfo.getProductId());
            params.put("productName", u8PayInfo.getBody());
            params.put("productCount", 1);
            params.put("payType", u8PayInfo.getPlatform());
            params.put("currency", u8PayInfo.getCurrency());
            params.put("price", u8PayInfo.getAmount());
            params.put("isSuccess", true);
            U8Action.getInstance().purchase(params);
            U8ThinkingData.getInstance().purchase(params);
        } catch (Throwable e) {
            LogUtil.e("onPurchaseSuccess exception", e);
        }
    }

    /**
     * Each report has its own try block, so an exception in the first one does not stop the
     * second.
     */
    private void handlePaySuccess(U8PayInfo u8PayInfo) {
        ssPaySuccess(u8PayInfo);
        onPurchaseSuccess(u8PayInfo);
    }

    /**
     * Each lifecycle method from here on passes its arguments straight to U8SDK, so the host
     * activity must call the matching one from its own callback for the plugins to see the event.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        U8SDK.getInstance().onBackPressed();
    }

    public void onCreate() {
        U8SDK.getInstance().onCreate();
    }

    public void onStart() {
        U8SDK.getInstance().onStart();
    }

    public void onPause() {
        U8SDK.getInstance().onPause();
    }

    public void onResume() {
        U8SDK.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        U8SDK.getInstance().onStop();
    }

    public void onDestroy() {
        U8SDK.getInstance().onDestroy();
    }

    public void onRestart() {
        U8SDK.getInstance().onRestart();
    }

    public void attachBaseContext(Activity activity, Context newBase) {
        U8SDK.getInstance().attachBaseContext(activity, newBase);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        U8SDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

}

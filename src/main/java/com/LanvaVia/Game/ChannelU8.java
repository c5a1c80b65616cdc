/*
 * Connects the game's C# layer to the U8 platform SDK and to ThinkingAnalytics tracking. It
 * forwards Activity lifecycle events to GamePlatform and turns named string commands from the C#
 * side into login, payment, product queries, account dialogs, ads and tracking calls. Results go
 * back to C# through JavaCSharpBridge messages. The constructor builds the analytics instance
 * first; onCreate then registers the product-query listeners and starts SDK init, whose success
 * sets sdkHasInit for later QuerySKDInit calls. Login, account switch and bind store the current
 * U8UserInfo in m_U8UserInfo, which the later login tracking reads for the account id and login
 * method.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.PayError;
import com.u8.sdk.entity.pay.PayParams;
import com.u8.sdk.entity.pay.ProductQueryResult;
import com.u8.sdk.entity.pay.ProductQuerySubsResult;
import com.u8.sdk.entity.pay.U8PayInfo;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.impl.IU8InitCallBack;
import com.u8.sdk.impl.IU8LoginCallBack;
import com.u8.sdk.impl.IU8PayCallBack;
import com.u8.sdk.impl.IU8ProductQueryListener;
import com.u8.sdk.platform.GamePlatform;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.SDKTools;
import com.u8.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelU8 implements ChannelInterface {

    private final String TAG = "ChannelU8Game";
    /**
     * Sent to C# as "SetSdkType" on account-switch start, on switch completion and in
     * SKDGetUserId, each time ahead of the user data that follows it.
     */
    private final String sdkType = "200";
    /**
     * Created once in the constructor. It backs the fix-game dialog and button that C# can show or
     * remove; channelLogin also removes the button.
     */
    private final FixGameHelper fixGameHelper;
    /**
     * Created only in onCreate, so channelShowAd needs onCreate to have run first.
     */
    private AdAdapter adAdapter;
    /**
     * Last account delivered by login, account switch or bind success. actionLogin reads its
     * platform as the login method, and OtherShuShu reads its account id.
     */
    private U8UserInfo m_U8UserInfo;
    /**
     * Each tracking helper checks this for null and then returns without tracking anything.
     */
    private ThinkingAnalyticsSDK tDataInstance;
    /**
     * Set to true only in onInitSuccess. QuerySKDInit and UnityInit read it to decide whether to
     * resend the init message and what to report.
     */
    private boolean sdkHasInit = false;
    private Activity mainActivity;

    /**
     * mainActivity must be assigned before initTData, because initTData reads its string resources
     * through getMainActivity().
     */
    public ChannelU8(Activity activity) {
        mainActivity = activity;
        fixGameHelper = new FixGameHelper();
        initTData();
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * onCreate replaces the Activity given at construction. Every later runOnUiThread post and SDK
     * call uses whichever Activity is stored here.
     */
    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * The steps run in order: the ad adapter is created and its init task started, the
     * product-query listeners are registered, and then SDK init begins, reporting back through the
     * callbacks in initSdk.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        setMainActivity(activity);
        adAdapter = new AdAdapter(this);
        adAdapter.startIronSourceInitTask();
        initListener();
        initSdk(getMainActivity());
    }

    /**
     * Both listeners only write query results or failures to the log; nothing here forwards
     * product details to C#.
     */
    private void initListener() {
        GamePlatform.getInstance().setProductQueryCallBack(new IU8ProductQueryListener<ProductQueryResult>() {
            @Override
            public void onSuccess(List<ProductQueryResult> list) {
                Utils.Loge(TAG, "setProductQueryCallBack.onSuccess");
                for (ProductQueryResult productQueryResult : list) Utils.Loge(TAG, "获取直购商品列表: " + productQueryResult.toString());
            }

            @Override
            public void onFail(String s) {
                Utils.Loge(TAG, "获取直购商品列表失败:," + s);
            }
        });

        GamePlatform.getInstance().setProductSubsQueryCallBacks(new IU8ProductQueryListener<ProductQuerySubsResult>() {
            @Override
            public void onSuccess(List<ProductQuerySubsResult> list) {
                Utils.Loge(TAG, "获取订阅商品列表成功: ");
                for (ProductQuerySubsResult productQuerySubsResult : list) Utils.Loge(TAG, "获取订阅商品列表: " + productQuerySubsResult.toString());
            }

            @Override
            public void onFail(String s) {
                Utils.Loge(TAG, "获取订阅商品列表失败:," + s);
            }
        });
    }

    /**
     * One callback object handles init results and also the later account events (switch, logout,
     * bind) for the rest of the session.
     */
    private void initSdk(Activity activity) {
        GamePlatform.getInstance().init(activity, new IU8InitCallBack() {
            @Override
            public void onInitSuccess() {
                // The flag is set before the message is posted, so a QuerySKDInit that runs
                // afterwards on the UI thread resends the init message instead of missing it.
                sdkHasInit = true;
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JavaCSharpBridge.SendSdkInitMsg();
                    }
                });
                // Tracks "U8_init" with result "成功" and the fixed fail_reason "no". This runs on
                // the callback thread, while the C# message above waits for the UI thread.
                U8Init("成功", "no");
            }

            @Override
            public void onInitFail(String s) {
                // sdkHasInit stays false here, so QuerySKDInit will not send the init message and
                // will only track "unity_send_init" with sdkHasInit false.
                U8Init("失败", s);
            }
            // Clears the analytics login id, tells C# the channel logged out and hides the float
            // button. The new account arrives later through onSwitchAccount.
            @Override
            public void onSwitchAccountStart() {
                if (tDataInstance != null)  tDataInstance.logout();
                JavaCSharpBridge.SendMsgToUnity("SetSdkType", sdkType);
                JavaCSharpBridge.SendMsgToUnity("ChannelLogout", "");
                HideFloatButton();
            }
            // The account is stored first, then sent to C# on the UI thread through the same steps
            // as SKDGetUserId, ending with "ReceiverChangeAccount" instead of "GetUserId".
            @Override
            public void onSwitchAccount(U8UserInfo u8UserInfo) {
                m_U8UserInfo = u8UserInfo;
                getMainActivity().runOnUiThread(() -> {
                    JavaCSharpBridge.SendMsgToUnity("SetSdkType", sdkType);
                    SendPreProperties();
                    U8ServerIsTest();
                    SetPlatformType();
                    OtherShuShu(m_U8UserInfo);
                    JavaCSharpBridge.SendMsgToUnity("ReceiverChangeAccount", m_U8UserInfo.toString());
                });
                // The timer finishes after 6000 ms and its 1000 ms ticks do nothing. SKDGetUserId
                // then repeats SetSdkType, the preset properties, the test-server flag, platform
                // type and login_result tracking, and also sends "GetUserId" and "Verified" and
                // shows the float button.
                new CountDownTimer(6000, 1000) {
                    public void onTick(long millisUntilFinished) {}
                    public void onFinish() {SKDGetUserId(u8UserInfo);}
                }.start();
            }

            // Same as switch start except that no "SetSdkType" message is sent.
            @Override
            public void onLogout() {
                if (tDataInstance != null)  tDataInstance.logout();
                JavaCSharpBridge.SendMsgToUnity("ChannelLogout", "");
                HideFloatButton();
            }

            // Replaces the stored account and sends its toString text to C# as "UpdateUserInfo".
            @Override
            public void onBindSuccess(U8UserInfo u8UserInfo) {
                m_U8UserInfo = u8UserInfo;
                getMainActivity().runOnUiThread(() -> JavaCSharpBridge.SendMsgToUnity("UpdateUserInfo", m_U8UserInfo.toString()));
            }

            @Override
            public void onUnBindSuccess(U8UserInfo u8UserInfo) {
            }

            @Override
            public void onBindFail(String s) {

            }

            @Override
            public void onUnBindFail(String s) {

            }

            @Override
            public void onSwitchAccountFail(String s) {

            }

            @Override
            public void onSwitchBindSuccess(U8UserInfo u8UserInfo) {

            }

            @Override
            public void onSwitchBindFail(String s) {

            }
        });
    }

    /**
     * On success the account is handed to SKDGetUserId on the UI thread. On failure only a
     * "login_result" event is tracked; no message reaches C#.
     */
    private void sdkLogin() {
        GamePlatform.getInstance().login(getMainActivity(), new IU8LoginCallBack<U8UserInfo>() {
            @Override
            public void onLoginSuccess(U8UserInfo u8UserInfo) {
                getMainActivity().runOnUiThread(() -> SKDGetUserId(u8UserInfo));
            }
            @Override
            public void onLoginFail(String s) {
                Utils.Loge(TAG, "onLoginFail");
                JSONObject tempObj = new JSONObject();
                try {
                    // Errors from put are swallowed, so ShuShuEvent may receive a partly filled
                    // object.
                    tempObj.put("result", "失败").put("fail_reason", s);
                } catch (Exception ignored) {
                }
                ShuShuEvent("login_result", tempObj.toString());
            }
        });
    }

    /**
     * The "login_call" and then "login_button_click" events are tracked on the calling thread.
     * Sending the preset properties and starting the SDK login are posted to the UI thread, and
     * the fix-game button is removed at once.
     */
    @Override
    public void channelLogin() {
        Utils.Loge(TAG, "channelLogin------");
        LoginCall();
        LoginButtonClick();
        getMainActivity().runOnUiThread(() -> {
            SendPreProperties();
            sdkLogin();
        });
        removeFixGameButton(getMainActivity());
    }


    /**
     * Only malformed JSON throws; each missing key takes its default. Example:
     * {"defId":"p1","amount":600,"productType":"subs","subsBasePlanId":"m"} gives price 600,
     * product "p1", plan "m", offer "", role id "0", role name "default", server 0 and balance 0.
     * Pay type and role VIP are fixed to "google" and "0".
     */
    private PayParams getPayParams(String data) throws JSONException {
        JSONObject tempObj = new JSONObject(data);
        PayParams payParams = new PayParams();
        payParams.setPayType("google");
        payParams.setPrice(tempObj.optInt("amount", 0));
        payParams.setProductId(tempObj.optString("defId", ""));
        String productType = tempObj.optString("productType", "inapp");
        payParams.setProductType(productType);
        // Plan and offer ids are set only when the type is exactly "subs"; for "inapp" or any
        // other value they stay unset.
        if (TextUtils.equals(productType, "subs")) {
            payParams.setSubsBasePlanId(tempObj.optString("subsBasePlanId", ""));
            payParams.setSubsOfferId(tempObj.optString("subsOfferId", ""));
        }
        payParams.setProductName(tempObj.optString("name", "小兵大作战-手游充值"));
        payParams.setProductDesc(tempObj.optString("des", ""));
        payParams.setPayNotifyUrl(tempObj.optString("nurl", ""));
        payParams.setExtension(tempObj.optString("ext", ""));
        payParams.setRoleId(tempObj.optString("roleId", "0"));
        payParams.setRoleName(tempObj.optString("roleName", "default"));
        payParams.setRoleLevel(tempObj.optInt("roleLv", 0));
        payParams.setRoleVip("0");
        payParams.setServerId(tempObj.optInt("serverId", 0));
        payParams.setServerName(tempObj.optString("serverName", ""));
        payParams.setBalance(tempObj.optInt("gold", 0));
        return payParams;
    }

    /**
     * The PayResult message sent to C# carries code 0 plus the pay info JSON on success, and code
     * 1 on cancel or failure. If the data fails to parse, the error is only logged and no
     * PayResult is sent.
     */
    public void payItem(String data) {
        try {
            Utils.Loge("payItem", data);
            PayParams payParams = getPayParams(data);
            GamePlatform.getInstance().customPay(getMainActivity(), payParams, new IU8PayCallBack<U8PayInfo>() {
                @Override
                public void onPaySuccess(U8PayInfo u8PayInfo) {
                    Utils.Loge(TAG, "onPaySuccess" + u8PayInfo.toJsonObject().toString());
                    try {
                        JSONObject tempObj = new JSONObject();
                        tempObj.put("code", 0);
                        tempObj.put("info", u8PayInfo.toJsonObject().toString());
                        JavaCSharpBridge.SendMsgToUnity("PayResult", tempObj.toString());
                    } catch (Exception e) {
                        Utils.Loge(TAG, "onPaySuccess" + e);
                    }
                }

                @Override
                public void onPayCancel() {
                    try {
                        JSONObject tempObj = new JSONObject();
                        tempObj.put("code", 1);
                        tempObj.put("info", "取消支付");
                        JavaCSharpBridge.SendMsgToUnity("PayResult", tempObj.toString());
                    } catch (Exception e) {
                        Utils.Loge(TAG, "onPayCancel" + e);
                    }
                }

                @Override
                public void onPayFail(PayError payError) {
                    try {
                        JSONObject tempObj = new JSONObject();
                        tempObj.put("code", 1);
                        StringBuilder stringBuilder = new StringBuilder();
                        // A part is appended only when it is non-empty, together with its
                        // separator. Example: errCode "E1", platformCode "7", errMsg "x" gives
                        // "E1:7-x"; with only errMsg "x" the result is "x"; with all three empty
                        // it is "".
                        if (!TextUtils.isEmpty(payError.errCode)) stringBuilder.append(payError.errCode).append(":");
                        if (!TextUtils.isEmpty(payError.platformCode)) stringBuilder.append(payError.platformCode).append("-");
                        if (!TextUtils.isEmpty(payError.errMsg)) stringBuilder.append(payError.errMsg);
                        tempObj.put("info", stringBuilder.toString());
                        JavaCSharpBridge.SendMsgToUnity("PayResult", tempObj.toString());
                    } catch (Exception e) {
                        Utils.Loge(TAG, "onPayFail" + e);
                    }
                }

            });
        } catch (Exception e) {
            Utils.Loge("pay Exception", e.toString());
        }
    }

    /**
     * Does nothing; SDK init runs from onCreate instead.
     */
    @Override
    public void channelSdkInit() {}

    /**
     * Maps a command name from C# to an action. Unknown names fall to default and do nothing.
     * Every call, known or not, is logged after it is dispatched.
     */
    @Override
    public void callFunWithArg(String clsName, String arg) {
        switch (clsName) {
            case "ChannelLogin":
                channelLogin();
                break;
            case "UpPay":
                payItem(arg);
                break;
            case "ShuShuEvent":
                ShuShuEventWithArg(arg);
                break;
            case "startUpReviewFlow":
                startUpReviewFlow();
                break;
            case "actionPurchase":
                SrcActionPurchase(arg);
                break;
            case "actionRegister":
                SrcActionRegister(arg);
                break;
            case "StartGameEvent":
                StartGameEvent(arg);
                break;
            case "DownloadResError":
                DownloadResError(arg);
                break;
            case "SuSuInit":
                // arg serves as the analytics account id and then as the role id for the U8 login
                // and enter-game reports.
                if (tDataInstance != null) tDataInstance.login(arg);
                SrcActionLogin(arg);
                break;
            case "QuerySKDInit":
                QuerySKDInit();
                break;
            case "ShowAd":
                channelShowAd(arg);
                break;
            case "setUserData":
                setUserData(arg);
                break;
            case "SetSuperProperties":
                setSuperProperties(arg);
                break;
            case "userSetOnce":
                userSetOnce(arg);
                break;
            case "ShuShuTimeEventWithName":
                // Starts timing the event named arg; the duration is attached when an event of
                // that name is tracked later.
                if (tDataInstance != null) tDataInstance.timeEvent(arg);
                break;
            case "openUserCenter":
                openUserCenter();
                break;
            case "showBindDialog":
                showBindDialog();
                break;
            case "openCustomerService":
                openCustomerService(arg);
                break;
            case "customActionForFirebase":
                // Firebase and Adjust share the same customAction path and differ only in the type
                // string passed to customEventByType.
                customAction("FirebaseAnalyticsAction", arg);
                break;
            case "customActionForAdjust":
                customAction("AdjustAction", arg);
                break;
            case "queryProductDetailsAsync":
                queryProductDetailsAsync(arg);
                break;
            case "queryProductSubsDetailsAsync":
                queryProductSubsDetailsAsync(arg);
                break;
            case "showFixDialog":
                showFixDialog();
                break;
            case "addFixGameButton":
                addFixGameButton(getMainActivity());
                break;
            case "removeFixGameButton":
                removeFixGameButton(getMainActivity());
                break;

            default:
                break;
        }
        Utils.Loge(TAG, clsName + "  " + arg);
    }

    /**
     * The dialog is shown on the UI thread using the current Activity.
     */
    private void showFixDialog() {
        if (fixGameHelper == null) return;
        getMainActivity().runOnUiThread(() -> {
            fixGameHelper.showConfirmDialog(getMainActivity());
        });
    }

    /**
     * When no user is logged in, the call is ignored without any feedback.
     */
    private void openUserCenter() {
        if (!U8SDK.getInstance().isLogin()) return;
        GamePlatform.getInstance().showAccountInfo();
    }

    /**
     * Returns true only when both "gg_play" and "fb" are bound; with just one of them bound it
     * returns false, so the bind dialog still opens.
     */
    private boolean isAllBind() {
        if (U8User.getInstance().isPlatformBind("gg_play") && U8User.getInstance().isPlatformBind("fb")) return true;
        return false;
    }

    /**
     * If the user is logged in and both platforms are bound, a toast from a string resource is
     * shown instead of the bind dialog.
     */
    private void showBindDialog() {
        if (!U8SDK.getInstance().isLogin()) return;
        if (isAllBind()) {
            ToastUtil.show(ResourceHelper.getString(getMainActivity(), "R.string.u8_account_is_bind"));
            return;
        }
        GamePlatform.getInstance().showBindCustom(getMainActivity());
    }

    /**
     * An empty or null url is logged and ignored. Otherwise it is passed to openUrl with an empty
     * string and true as the remaining arguments.
     */
    private void openCustomerService(String url) {
        if (TextUtils.isEmpty(url)) {
            Utils.Loge(TAG, "customer service url is null");
            return;
        }
        GamePlatform.getInstance().openUrl(getMainActivity(), url, "", true);
    }

    /**
     * Copies each top-level key of data into SDKParams with its raw value, so nested objects or
     * arrays are passed as they are. A null or empty object gives an empty SDKParams.
     */
    private SDKParams getParams(JSONObject data) {
        SDKParams sdkParams = new SDKParams();
        if (data == null || data.length() == 0) return sdkParams;
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = data.opt(key);
            sdkParams.put(key, value);
        }
        return sdkParams;
    }

    /**
     * 上报自定义事件
     * @param eventType 自定义事件类型
     * @param data 自定义事件数据体,包含  "eventName"事件名字， "params"事件参数
     */
    private void customAction(String eventType, String data) {
        // Example: {"eventName":"lv_up","params":{"lv":5}} calls customEventByType("lv_up",
        // {lv:5}, eventType). A missing eventName sends nothing; missing params sends an empty
        // SDKParams. Parse errors are caught and logged.
        if(TextUtils.isEmpty(data))return;
        try {
            JSONObject tempObj = new JSONObject(data);
            String eventName = tempObj.optString("eventName", "");
            if (TextUtils.isEmpty(eventName)) return;
            SDKParams sdkParams = getParams(tempObj.optJSONObject("params"));
            GamePlatform.getInstance().customEventByType(eventName, sdkParams, eventType);
        } catch (Throwable throwable) {
            Utils.Loge(TAG, "customAction, fail" + throwable.getMessage());
        }
    }

    /**
     * 获取商品面板价格，inapp 内购
     * @param data 商品id 如果是多个以“,”间隔
     */
    private void queryProductDetailsAsync(String data) {
        // "a,b" becomes ["a","b"]. Spaces are not trimmed, so "a, b" gives " b". String.split also
        // drops trailing empty entries, so "a,b," gives two ids. Results arrive through the
        // listener set in initListener, which only logs them.
        if(TextUtils.isEmpty(data)) return;
        try {
            List<String> ids = Arrays.asList(data.split(","));
            GamePlatform.getInstance().queryProductDetailsAsync(ids);
        } catch (Throwable throwable) {
            Utils.Loge(TAG, "query product details fail" + throwable.getMessage());
        }
    }

    /**
     * 获取订阅商品面板价格，subs 订阅商品
     * @param data 商品id 如果是多个以“,”间隔
     */
    private void queryProductSubsDetailsAsync(String data) {
        // Splits the ids the same way as queryProductDetailsAsync. Results go to the subscription
        // listener from initListener.
        if(TextUtils.isEmpty(data)) return;
        try {
            List<String> ids = Arrays.asList(data.split(","));
            GamePlatform.getInstance().queryProductSubsDetailsAsync(ids);
        } catch (Throwable throwable) {
            Utils.Loge(TAG, "query subs product details fail" + throwable.getMessage());
        }
    }

    private void startUpReviewFlow() {
        SDKTools.openGooglePlay(getMainActivity());
    }

    /**
     * Expects {"eventName":..., "eArg":...}. The eArg text is parsed again by ShuShuEvent, and a
     * missing eArg gives an event with no properties. A missing eventName makes getString throw,
     * so nothing is tracked.
     */
    private void ShuShuEventWithArg(String ShuShuArg) {
        try {
            JSONObject JsonData = new JSONObject(ShuShuArg);
            String eventName = JsonData.getString("eventName");
            String eventArgs = JsonData.optString("eArg", "");
            ShuShuEvent(eventName, eventArgs);
        } catch (Exception ignored) {
        }
    }

    /**
     * On the UI thread, the init message is resent if init has already succeeded, so a C# side
     * that asks late still receives it. "unity_send_init" is tracked either way with the current
     * flag.
     */
    private void QuerySKDInit() {
        getMainActivity().runOnUiThread(() -> {
            if (sdkHasInit) {
                JavaCSharpBridge.SendSdkInitMsg();
            }
            UnityInit();
        });
    }

    /**
     * Posted to the UI thread; the data string goes unchanged to the ad adapter.
     */
    private void channelShowAd(String data) {
        getMainActivity().runOnUiThread(() -> adAdapter.showRewardedVideo(data));
    }

    /**
     * Malformed JSON is caught and logged. With no analytics instance, only a log line is written.
     */
    @Override
    public void setUserData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (tDataInstance == null) {
                Utils.Loge("tDataInstance", "tDataInstance == null");
            } else {
                tDataInstance.user_set(jsonObject);
            }
        } catch (Exception e) {
            Utils.Loge("ExceptionSetUserData", e.toString());
        }
    }

    /**
     * Super properties are attached by the analytics SDK to events tracked after this call. Bad
     * JSON is only logged.
     */
    private void setSuperProperties(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (tDataInstance != null) {
                tDataInstance.setSuperProperties(jsonObject);
            }
        } catch (Exception e) {
            Utils.Loge("setSuperProperties", e.toString());
        }
    }

    /**
     * Returns "" for every name; no command produces a value here.
     */
    @Override
    public String callActionWithArg(String clsName, String arg) {
        return "";
    }

    /**
     * 转发消息给C#
     *
     * @param msgName 发送给C#的消息名
     * @param msg     消息内容
     */
    public void HandlerAdWithArg(String msgName, String msg) {
        JavaCSharpBridge.SendMsgToUnity(msgName, msg);
    }

    /**
     * 判断是否为测试服
     */
    private void U8ServerIsTest() {
        // The server counts as a test server when the base URL is empty or starts with the
        // test-host prefix. Example: an empty URL gives isTest true, so the user property
        // is_online is false and C# receives "1". Both are sent only when the analytics instance
        // exists.
        boolean isTest = false;
        String baseUrl = U8SDK.getInstance().getBaseUrl();
        if (TextUtils.isEmpty(baseUrl) || baseUrl.startsWith("https://gm-test.example")) isTest = true;

        if (tDataInstance != null) {
            try {
                JSONObject tempObj = new JSONObject();
                tempObj.put("is_online", !isTest);
                tDataInstance.user_set(tempObj);

                JavaCSharpBridge.SendMsgToUnity("U8ServerIsTest", isTest ? "1" : "0");
            } catch (Exception ignored) {
            }
        }
        Utils.Loge("u8url", baseUrl);
    }

    /**
     * The app id and server URL come from string resources. The distinct id is set to the device
     * id at startup.
     */
    private void initTData() {
        String AppID = ResourceHelper.getString(getMainActivity(), "R.string.boom_games_ta_app_id");
        String ServerUrl = ResourceHelper.getString(getMainActivity(), "R.string.boom_games_ta_server_url");
        TDConfig config = TDConfig.getInstance(getMainActivity(), AppID, ServerUrl);
        tDataInstance = ThinkingAnalyticsSDK.sharedInstance(config);
        tDataInstance.identify(tDataInstance.getDeviceId());       //默认使用系统设备id

        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        // Six auto-track types are enabled, on the instance returned by the app-id lookup.
        ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(getMainActivity(), AppID);
        instance.enableAutoTrack(eventTypeList);
    }


    /**
     * 发送预置属性给C#
     */
    private void SendPreProperties() {
        // Sends the analytics preset properties, converted to their event form, to C# as
        // "ReceiverPresetProperties".
        if (tDataInstance == null) return;
        JSONObject properties = tDataInstance.getPresetProperties().toEventPresetProperties();
        JavaCSharpBridge.SendMsgToUnity("ReceiverPresetProperties", properties.toString());
        Utils.Loge("properties.toString()", properties.toString());
    }

    /**
     * 隐藏悬浮按钮
     */
    private void HideFloatButton() {
        getMainActivity().runOnUiThread(() -> GamePlatform.getInstance().showFloatOrHide(false));
    }

    /**
     * Starts the SDK exit flow. It is reached from onBackClick and from the back key in onKeyDown.
     */
    private void ExitBtnClick() {
        GamePlatform.getInstance().exit(getMainActivity());
    }

    /**
     * 用户属提交，只刷新一次
     *
     * @param data 属性JSON字符串
     */
    private void userSetOnce(String data) {
        // Bad JSON is logged at debug level; with no analytics instance, nothing happens.
        if (tDataInstance != null) {
            try {
                JSONObject jo = new JSONObject(data);
                tDataInstance.user_setOnce(jo);
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
    }

    /**
     * 登录成功：发送玩家ID，发送服务器信息，发送平台信息，显示浮标
     *
     * @param userInfo 平台账号信息
     */
    private void SKDGetUserId(U8UserInfo userInfo) {
        // Called on the UI thread after login and from the timer after an account switch. C#
        // receives "SetSdkType" before "GetUserId", and "Verified" last.
        JavaCSharpBridge.SendMsgToUnity("SetSdkType", sdkType);
        SendPreProperties();
        // The field is set before OtherShuShu runs, because OtherShuShu reads the account id from
        // the field, not from its argument.
        m_U8UserInfo = userInfo;
        JavaCSharpBridge.SendMsgToUnity("GetUserId", userInfo.toString());
        U8ServerIsTest();
        SetPlatformType();
        OtherShuShu(m_U8UserInfo);
        JavaCSharpBridge.SendMsgToUnity("Verified", "true");
        GamePlatform.getInstance().showFloatOrHide(true);
    }

    /**
     * 上报登录结果及登录方式
     */
    private void OtherShuShu(U8UserInfo userInfo) {
        // The login_type joins the platform types with no separator: for example "gg_play" and
        // "fb" give "gg_playfb", and an empty list gives "u8". If any step throws, the partly
        // filled object is still tracked as "login_result".
        JSONObject tempObj = new JSONObject();
        try {
            tempObj.put("result", "成功");
            StringBuilder platform = new StringBuilder();
            List<U8UserInfo.PlatformInfo> platformInfoLists = userInfo.getPlatformLists();
            for (int i = 0; i < platformInfoLists.size(); i++) {
                U8UserInfo.PlatformInfo platformInfo = platformInfoLists.get(i);
                platform.append(platformInfo.getPlatformType());
            }
            if (TextUtils.isEmpty(platform.toString())) platform = new StringBuilder("u8");
            tempObj.put("login_id", m_U8UserInfo.getAccountId().toString()).put("login_type", platform.toString());
        } catch (Exception ignored) {
        }
        ShuShuEvent("login_result", tempObj.toString());
    }

    /**
     * t数发送开始游戏数据事件
     *
     * @param data 事件属性JSON
     */
    private void StartGameEvent(String data) {
        // Tracks "start_game" with the properties sent from C#. Malformed JSON drops the event
        // without logging.
        try {
            if (tDataInstance == null) return;
            JSONObject jsonObject = new JSONObject(data);
            tDataInstance.track("start_game", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 下载资源错误投递
     *
     * @param data 事件属性JSON
     */
    private void DownloadResError(String data) {
        // Tracks "download_res_error" the same way; malformed JSON drops the event.
        try {
            if (tDataInstance == null) return;
            JSONObject jsonObject = new JSONObject(data);
            tDataInstance.track("download_res_error", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化发送数据
     *
     * @param result：成功/失败
     * @param failReason：失败原因
     */
    private void U8Init(String result, String failReason) {
        // Adds the device's primary CPU ABI from Build.CPU_ABI to each init result.
        try {
            if (tDataInstance == null) return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", result).put("cpu_abi", Build.CPU_ABI).put("fail_reason", failReason);
            tDataInstance.track("U8_init", jsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * 上报Unity查询初始化事件
     */
    private void UnityInit() {
        try {
            if (tDataInstance == null) return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sdkHasInit", sdkHasInit);
            tDataInstance.track("unity_send_init", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 登录按钮点击，与下面的方法在同一处调用
     */
    private void LoginButtonClick() {
        // login_type is fixed to "u8" whichever login path follows.
        try {
            if (tDataInstance == null) return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("login_type", "u8");
            tDataInstance.track("login_button_click", jsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * 登录调用，与上面的方法同一处调用
     *
     */
    private void LoginCall() {
        // Tracked with an empty property object.
        try {
            if (tDataInstance == null) return;
            JSONObject jsonObject = new JSONObject();
            tDataInstance.track("login_call", jsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * 注册，与创建角色在同一处执行
     */
    private void Register() {
        try {
            if (tDataInstance == null) return;
            JSONObject jsonObject = new JSONObject();
            tDataInstance.track("register", jsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * 角色创建，与注册在同一处执行
     */
    private void CreateRole(String roleId) {
        // role_name is a fixed string, not the player's role name.
        try {
            if (tDataInstance == null) return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("role_id", roleId).put("role_name", "naname");
            tDataInstance.track("create_role", jsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * 平台标识，登录成功后执行
     */
    private void SetPlatformType() {
        // Set as a super property, so each event tracked later carries platform_type "Android".
        try {
            if (tDataInstance == null) return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform_type", "Android");
            tDataInstance.setSuperProperties(jsonObject);
        } catch (Exception ignored) {

        }
    }

    /**
     * 发送注册事件
     */
    private void SrcActionRegister(String roleId) {
        // roleId serves as the U8 userID. The order is: the U8 register report, then the analytics
        // "register" and "create_role" events, then the U8 create-role report.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("userID", roleId);
        sdkParams.put("method", "U8");
        sdkParams.put("isSuccess", true);
        GamePlatform.getInstance().actionRegister(sdkParams);
        Register();
        CreateRole(roleId);
        SrcCreateRoleAction(roleId);
        Utils.Loge("SrcActionRegister ", sdkParams.toString());
    }


    /**
     * 发送登录及进入游戏事件
     */
    private void SrcActionLogin(String roleId) {
        actionLogin(roleId);
        actionEnterGame(roleId);
    }

    /**
     * The login method is the stored account's platform. It falls back to "u8" when no account is
     * stored or its platform is empty.
     */
    private void actionLogin(String roleId) {
        SDKParams sdkParams = getSdkParams(roleId);
        String method = "";
        if (m_U8UserInfo != null) method = m_U8UserInfo.getPlatform();
        if (TextUtils.isEmpty(method)) method = "u8";
        sdkParams.put("method", method);
        sdkParams.put("isSuccess", true);
        GamePlatform.getInstance().actionLogin(sdkParams);
        Utils.Loge("actionLogin", sdkParams.toString());
    }

    private void actionEnterGame(String roleId) {
        try {
            SDKParams sdkParams = getSdkParams(roleId);
            GamePlatform.getInstance().actionEnterGame(sdkParams);
            Utils.Loge("actionEnterGame", sdkParams.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Only roleID comes from the caller; the name, level and server fields are fixed values.
     */
    private SDKParams getSdkParams(String roleId) {
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleID", roleId);
        sdkParams.put("roleName", "no");
        sdkParams.put("roleLevel", "1");
        sdkParams.put("serverID", "1");
        sdkParams.put("serverName", "noName");
        sdkParams.put("isSuccess", true);
        return sdkParams;
    }

    /**
     * 角色创建
     */
    private void SrcCreateRoleAction(String roleId) {
        // Sends the same fixed fields as getSdkParams, but to actionCreateRole.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleID", roleId);
        sdkParams.put("roleName", "no");
        sdkParams.put("roleLevel", "1");
        sdkParams.put("serverID", "1");
        sdkParams.put("serverName", "noName");
        sdkParams.put("isSuccess", true);
        GamePlatform.getInstance().actionCreateRole(sdkParams);
    }

    /**
     * 发送购买事件
     */
    private void SrcActionPurchase(String data) {
        // All six keys are required: Type, Id, Name, PayType, Price as an int, and OrderID. If any
        // is missing or has the wrong type, only the raw data is logged and nothing is reported.
        // Example:
        // {"Type":"inapp","Id":"p1","Name":"Gems","PayType":"google","Price":30,"OrderID":"o9"}
        // reports price 30 and count 1.
        try {
            JSONObject jsonObject = new JSONObject(data);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("productType", jsonObject.getString("Type"));
            sdkParams.put("productID", jsonObject.getString("Id"));
            sdkParams.put("productName", jsonObject.getString("Name"));
            sdkParams.put("payType", jsonObject.getString("PayType"));
            sdkParams.put("price", jsonObject.getInt("Price"));
            sdkParams.put("productCount", 1);
            sdkParams.put("orderID", jsonObject.getString("OrderID"));
            // The currency is fixed to "CNY" whatever currency was actually paid.
            sdkParams.put("currency", "CNY");
            sdkParams.put("isSuccess", true);
            GamePlatform.getInstance().actionPurchase(sdkParams);
            Utils.Loge("actionPurchase", sdkParams.toString());
        } catch (Exception ignored) {
            Utils.Loge("actionPurchase", data);
        }
    }

    /**
     * Both button helpers use the Activity passed in, which the dispatcher takes from
     * getMainActivity().
     */
    private void addFixGameButton(Activity activity) {
        if (fixGameHelper == null) return;
        fixGameHelper.addFixGameButton(activity);
    }

    private void removeFixGameButton(Activity activity) {
        if (fixGameHelper == null) return;
        fixGameHelper.removeFixGameButton(activity);
    }

    /**
     * 数数事件上报
     * @param msgName 事件名
     * @param msg     事件属性JSON
     */
    private void ShuShuEvent(String msgName, String msg) {
        // An empty msg gives an event with no properties. With no analytics instance, nothing is
        // tracked.
        try {
            if (tDataInstance == null) return;
            JSONObject jsonObject = TextUtils.isEmpty(msg) ? new JSONObject() : new JSONObject(msg);
            tDataInstance.track(msgName, jsonObject);
        } catch (Exception e) {
            // Malformed JSON still tracks the event, but with an empty property object. Example:
            // ("x", "oops") tracks "x" with {}.
            tDataInstance.track(msgName, new JSONObject());
        }
    }


    /**
     * 切换到后台的时候调用
     */
    @Override
    public void onPause() {
        // The lifecycle methods below pass each event straight to GamePlatform so the SDK can
        // follow the Activity state.
        GamePlatform.getInstance().onPause();
    }

    /**
     * 切换到前台的时候调用
     */
    @Override
    public void onResume() {
        GamePlatform.getInstance().onResume();
    }

    /**
     * @param newConfig 当前配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        GamePlatform.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GamePlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // After the SDK is destroyed, the bridge's xGame receiver is released.
        GamePlatform.getInstance().onDestroy();
        JavaCSharpBridge.xGame.releaseReceiver();
    }

    @Override
    public void onStop() {
        GamePlatform.getInstance().onStop();
    }

    @Override
    public void onStart() {
        GamePlatform.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        GamePlatform.getInstance().onRestart();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        GamePlatform.getInstance().onNewIntent(newIntent);
    }

    /**
     * Neither instance state nor focus changes are forwarded to the SDK.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onBackClick() {
        ExitBtnClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts the SDK exit flow. Returning false reports the event as not
        // consumed, so default key handling may still run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitBtnClick();
        }
        return false;
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded unchanged so the SDK can finish its own permission
        // requests.
        GamePlatform.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}

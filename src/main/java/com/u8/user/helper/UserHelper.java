/*
 * Coordinates the SDK's account flows: a single shared UserHelper picks which account dialog to
 * show, wires each dialog's buttons to the next page or to a login or bind, and reports outcomes
 * through U8SDK's login, switch, bind and logout callbacks. Automatic login runs doCheckAutoLogin
 * first. If that fails, it tries a silent GooglePlayServiceHelper lookup, and if that fails too it
 * falls back to requestVisitorLogin. The "fb" path goes through FacebookLoginHelper, and
 * loginCallBackResult decides between login and bind from U8SDK.isLogin(). Two flags steer every
 * flow: isSwitch chooses switch versus login callbacks, and isFromAccountCenter chooses where back
 * navigation returns. Analytics events go to U8ThinkingData.
 */
package com.u8.user.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;

import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.adapter.ActivityCallbackAdapter;
import com.u8.sdk.adapter.DefaultU8SDKListener;
import com.u8.sdk.common.PlatformType;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.http.callback.NetworkCallback;
import com.u8.sdk.impl.IPlatformCallBack;
import com.u8.sdk.platform.GamePlatform;
import com.u8.sdk.plugin.U8ThinkingData;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.ToastUtil;
import com.u8.sdk.web.CustomWebActivity;
import com.u8.user.entity.CommonDialogBuilder;
import com.u8.user.entity.DialogBuilder;
import com.u8.user.entity.JumpUrlInfo;
import com.u8.user.entity.LoginInfo;
import com.u8.user.impl.DialogPageType;
import com.u8.user.impl.IAccountListener;
import com.u8.user.impl.IDialogListener;
import com.u8.user.request.BindRequest;
import com.u8.user.request.CheckAutoLoginRequest;
import com.u8.user.request.LoginRequest;
import com.u8.user.request.VisitorLoginRequest;
import com.u8.user.ui.AccountBindDialog;
import com.u8.user.ui.AccountCenterDialog;
import com.u8.user.ui.AccountCommonTipDialog;
import com.u8.user.ui.AccountCustomerServiceDialog;
import com.u8.user.ui.AccountLoginDialog;
import com.u8.user.ui.AccountLoginTipDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserHelper {

    /**
     * Ends with ", " so each log line reads as "UserHelper, <message>".
     */
    private static final String TAG = "UserHelper, ";
    /**
     * Time in milliseconds of the last call that isQuickClick accepted. Starting at 0 makes the
     * first call always pass, because the current time is far more than 500 ms after the epoch.
     */
    private long lastClickTime = 0L;
    /**
     * Back handlers in the bind and customer service dialogs read this to decide whether to return
     * to the account center. The tip dialogs clear it before opening those pages, and nothing here
     * sets it to true.
     */
    private boolean isFromAccountCenter;
    // 是否切换账号 , true：切换
    private boolean isSwitch;
    /**
     * Blocks overlapping auto-login checks: it is set before the request is posted and cleared
     * first thing in each of the three callbacks.
     */
    private boolean isChecking;

    /**
     * Holder-class idiom: the JVM loads UserHelperHandler only on the first getInstance call, so
     * the shared instance is created lazily and exactly once by class initialization.
     */
    private static class UserHelperHandler {
        private static final UserHelper instance = new UserHelper();
    }

    public static UserHelper getInstance() {
        return UserHelperHandler.instance;
    }

    /**
     * Starts outside a switch flow and registers this object's listeners with U8SDK. The
     * constructor is public, so every new instance calls initListener again.
     */
    public UserHelper() {
        setIsSwitch(false);
        initListener();
    }

    /**
     * FacebookLoginHelper is the only helper initialized here; the Google and visitor paths do no
     * setup in this method.
     */
    public void init() {
        FacebookLoginHelper.getInstance().init();
    }

    private void initListener() {
        // Forwards activity results received by the SDK to FacebookLoginHelper, whose login is
        // started from facebookLogin.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                FacebookLoginHelper.getInstance().onActivityResult(requestCode,
                        resultCode, data);
            }
        });
        // The logout override adds nothing beyond the adapter's default behaviour.
        U8SDK.getInstance().addSDKListener(new DefaultU8SDKListener() {
            @Override
            public void onLogout() {
                super.onLogout();
            }
        });
    }

    public boolean isFromAccountCenter() {
        return isFromAccountCenter;
    }

    public void setFromAccountCenter(boolean isFromAccountCenter) {
        this.isFromAccountCenter = isFromAccountCenter;
    }

    /**
     * 是否为切换账号流程
     *
     * @return true:是
     */
    public boolean isSwitch() {
        return isSwitch;
    }

    /**
     * Set to true only by switchAccount and to false by the constructor and logout. The login,
     * bind and failure callbacks read it to report a switch instead of a plain login.
     */
    public void setIsSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }

    /**
     * 避免快速点击，500ms 内重复调用视为快速点击
     *
     * @return true:快速点击
     */
    private boolean isQuickClick() {
        // Example: an accepted call at 1000 ms, then calls at 1300 and 1600. 1300 differs by 300
        // (< 500), so it is quick and lastClickTime stays 1000. 1600 differs by 600, so it is
        // accepted and becomes the new reference. Math.abs also treats a clock moved backwards by
        // under 500 ms as quick.
        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }


    /**
     * 显示弹窗
     *
     * @param pageType 弹窗页
     */
    public void showDialog(DialogPageType pageType) {
        // There is no default branch, so a page type not listed does nothing. A null pageType
        // throws NullPointerException when the switch evaluates it. ACCOUNT_LOGOUT opens the
        // "other functions" dialog.
        switch (pageType) {
            case ACCOUNT_CENTER:
                showAccountCenterDialog();
                break;
            case ACCOUNT_LOGIN:
                showAccountLoginDialog();
                break;
            case ACCOUNT_LOGOUT:
                showAccountOtherDialog();
                break;
            case ACCOUNT_BIND:
                showAccountBindDialog();
                break;
            case ACCOUNT_SWITCH_TIPS:
                showAccountSwitchTipDialog();
                break;
            case PROTOCOL_SERVICE:
                showProtocolServiceDialog();
                break;
            case ACCOUNT_UPGRADE_TIPS:
                showAccountUpgradeDialog();
                break;
            case CUSTOMER_SERVICE:
                showCustomerServiceDialog();
                break;
        }

    }

    /**
     * The title depends on isSwitch, so switchAccount sets the flag before opening this dialog.
     * Here "gg" uses the silent check mode, which falls back to visitor login on failure. Unknown
     * types are only logged.
     */
    private void showAccountLoginDialog() {
        DialogBuilder builder = new DialogBuilder();
        // Keys are resource names in "R.string.x" form, resolved by ResourceHelper through
        // getString.
        String title = isSwitch() ? "R.string.u8_account_switch_title" : "R.string.u8_account_login";
        builder.setTitle(getString(title));
        builder.setShowGoBack(false);
        AccountLoginDialog dialog = new AccountLoginDialog(builder);
        dialog.setListener(new IAccountListener<AccountLoginDialog>() {

            @Override
            public void onOtherLogin(AccountLoginDialog subDlg,
                                     String type) {

                switch (type) {
                    case "fb":
                        facebookLogin();
                        break;
                    case "gg":
                        checkLoginGooglePlayService();
                        break;
                    case "visitor":
                        requestVisitorLogin();
                        break;
                    default:
                        LogUtil.e("暂时不支持当前平台的登录:" + type);
                        break;

                }
            }
        });
        dialog.show();
    }

    /**
     * Reports success as a switch when isSwitchFlow is true, otherwise as a login; callers decide
     * the flag, usually from isSwitch().
     */
    public void handleLoginBindSuccessCallBack(boolean isSwitchFlow, U8UserInfo userInfo) {
        if (isSwitchFlow) {
            U8SDK.getInstance().onSwitchAccountSuccess(userInfo);
        } else {
            U8SDK.getInstance().onLoginSuccess(userInfo);
        }
    }


    private void showAccountCenterDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setTitle(getString("R.string.u8_account_user_center"));
        new AccountCenterDialog(builder).show();
    }

    /**
     * From this dialog, "fb" usually ends as a bind, because loginCallBackResult binds whenever
     * the user is already logged in. "gg" calls loginGooglePlayService in non-silent bind mode.
     * Back returns to the account center only when isFromAccountCenter is set; otherwise the
     * handler does nothing.
     */
    private void showAccountBindDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setTitle(getString("R.string.u8_account_bind_title"));
        AccountBindDialog dialog = new AccountBindDialog(builder);
        dialog.setListener(new IAccountListener<AccountBindDialog>() {
            @Override
            public void onGoBack(AccountBindDialog subDlg) {
                if (isFromAccountCenter()) {
                    UserHelper.getInstance().showDialog(DialogPageType.ACCOUNT_CENTER);
                }
            }

            @Override
            public void onOtherLogin(AccountBindDialog subDlg,
                                     String type) {
                switch (type) {
                    case "fb":
                        facebookLogin();
                        break;
                    case "gg":
                        // 绑定 google play 服务账号
                        loginGooglePlayService(false, false);
                        break;
                }

            }
        });

        dialog.show();
    }

    /**
     * Reached from the account center's flows. Button ONE starts switchAccount, button TWO opens
     * the other-functions dialog, and back returns to the account center.
     */
    private void showAccountSwitchTipDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setTitle(getString("R.string.u8_account_switch_tips_title"));
        builder.setDes(getString("R.string.u8_account_switch_tip_des"));
        builder.setDesGravity(Gravity.CENTER);
        builder.setTxtOneButton(getString("R.string.u8_account_switch_title"));
        builder.setTxtTwoButton(getString("R.string.u8_account_other_function"));

        AccountCommonTipDialog dialog = new AccountCommonTipDialog(builder);
        dialog.setListener(new IDialogListener<AccountCommonTipDialog>() {
            @Override
            public void onGoBack(AccountCommonTipDialog dialog) {
                showDialog(DialogPageType.ACCOUNT_CENTER);
            }

            @Override
            public void onButtonClick(AccountCommonTipDialog subDlg,
                                      ButtonType buttonType) {
                switch (buttonType) {
                    case ONE:
                        // 切换账号
                        switchAccount();
                        break;
                    case TWO:
                        // 显示其他功能弹窗
                        showDialog(DialogPageType.ACCOUNT_LOGOUT);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Button one is hidden, so only TWO reacts: it clears isFromAccountCenter so that back from
     * customer service lands here again. Back from this dialog goes to the switch tips, making the
     * chain center → switch tips → other functions → customer service reversible.
     */
    private void showAccountOtherDialog() {

        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setTitle(getString("R.string.u8_account_other_function"));
        builder.setDes(getString("R.string.u8_account_other_function_des"));
        builder.setDesGravity(Gravity.START);
        builder.setTxtOneButton(getString("R.string.u8_account_switch_title"));
        builder.setShowOneButton(false);
        builder.setTxtTwoButton(getString("R.string.u8_account_customer_service"));
        builder.setTwoButtonBg(getDrawable("R.drawable.u8_dialog_account_button_normal"));
        AccountCommonTipDialog dialog = new AccountCommonTipDialog(builder);
        dialog.setListener(new IDialogListener<AccountCommonTipDialog>() {

            @Override
            public void onGoBack(AccountCommonTipDialog dialog) {
                showDialog(DialogPageType.ACCOUNT_SWITCH_TIPS);
            }

            @Override
            public void onButtonClick(AccountCommonTipDialog subDlg,
                                      ButtonType buttonType) {
                if (buttonType == ButtonType.TWO) {
                    UserHelper.getInstance().setFromAccountCenter(false);
                    // 跳转到客服弹窗
                    showDialog(DialogPageType.CUSTOMER_SERVICE);
                }

            }
        });

        dialog.show();
    }

    /**
     * 调用自动登录请求
     */
    public void doCheckAutoLogin() {

        // The throttle is checked before isChecking, so a call dropped as a quick click leaves the
        // flag alone. A dropped call returns without any callback.
        if (isQuickClick()) {
            return;
        }
        if (isChecking) {
            LogUtil.d(TAG + "check auto login, checking...");
            return;
        }
        // Set before posting so that a second call made while the request is in flight logs and
        // returns.
        isChecking = true;
        new CheckAutoLoginRequest().doPost(new NetworkCallback() {

            @Override
            public void successful(String result) {
                isChecking = false;
                // The success path always reports a login, never a switch. It passes whatever
                // U8UserInfo U8SDK holds when the response arrives.
                U8UserInfo userInfo = U8SDK.getInstance().getU8UserInfo();
                U8SDK.getInstance().onLoginSuccess(userInfo);
            }

            @Override
            public void errorApi(int errCode, String errMsg) {
                isChecking = false;
                // 自动登录失败，清除用户信息后走 google play 服务登录流程
                U8SDK.getInstance().setU8UserInfo(null);
                // checkLoginGooglePlayService runs in silent mode, so if the player-id lookup also
                // fails, the flow continues to visitor login.
                checkLoginGooglePlayService();
            }

            @Override
            public void error(String exception) {
                isChecking = false;
                // 自动登录失败，清除用户信息后走 google play 服务登录流程
                U8SDK.getInstance().setU8UserInfo(null);
                checkLoginGooglePlayService();
            }
        });

    }

    /**
     * The account id is formatted into the description text. Back is hidden, button ONE opens the
     * bind dialog, and button TWO has no handler in the listener.
     */
    private void showAccountUpgradeDialog() {
        String upgradeTips = String.format(getString("R.string.u8_account_tips_upgrade_des"),
                U8SDK.getInstance().getAccountId());
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setTitle(getString("R.string.u8_account_tips_title"));
        builder.setDes(upgradeTips);
        builder.setDesGravity(Gravity.CENTER);
        builder.setShowGoBack(false);
        builder.setTxtOneButton(getString("R.string.u8_account_upgrade"));
        builder.setTxtTwoButton(getString("R.string.u8_account_jump_next"));
        getUpgradeTipDialog(builder).show();
    }

    /**
     * The empty onGoBack matches setShowGoBack(false) in showAccountUpgradeDialog. Clearing
     * isFromAccountCenter before showing the bind dialog makes back from there do nothing.
     */
    private AccountCommonTipDialog getUpgradeTipDialog(CommonDialogBuilder builder) {
        AccountCommonTipDialog dialog = new AccountCommonTipDialog(builder);
        dialog.setListener(new IDialogListener<AccountCommonTipDialog>() {
            @Override
            public void onGoBack(AccountCommonTipDialog dialog) {
            }

            @Override
            public void onButtonClick(AccountCommonTipDialog subDlg,
                                      ButtonType buttonType) {
                switch (buttonType) {
                    case ONE:
                        // 切换到绑定弹窗
                        UserHelper.getInstance().setFromAccountCenter(false);
                        showDialog(DialogPageType.ACCOUNT_BIND);
                        break;
                }

            }
        });
        return dialog;
    }

    /**
     * Back returns to the account center when isFromAccountCenter is set, otherwise to the
     * other-functions dialog. That is why showAccountOtherDialog clears the flag before arriving
     * here.
     */
    private void showCustomerServiceDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setTitle(getString("R.string.u8_account_customer_service"));
        AccountCustomerServiceDialog dialog = new AccountCustomerServiceDialog(builder);
        dialog.setListener(new IDialogListener<AccountCustomerServiceDialog>() {

            @Override
            public void onGoBack(AccountCustomerServiceDialog dialog) {
                if (isFromAccountCenter()) {
                    showDialog(DialogPageType.ACCOUNT_CENTER);
                } else {
                    showDialog(DialogPageType.ACCOUNT_LOGOUT);
                }
            }

            @Override
            public void onButtonClick(AccountCustomerServiceDialog subDlg,
                                      ButtonType buttonType) {
            }
        });
        dialog.show();
    }

    /**
     * The two link labels are formatted into the description. Each JumpUrlInfo key is set to the
     * very same label string, so the text to turn into a link can be found in the description. If
     * the key and the formatted label differ, that link is not marked.
     */
    private void showProtocolServiceDialog() {
        String des = String.format(getString("R.string.u8_account_tips_protocol_des"),
                getString("R.string.u8_account_user_agreement"),
                getString("R.string.u8_account_privacy_policy"));
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setTitle(getString("R.string.u8_account_protocol_service"));
        builder.setDes(des);
        builder.setDesGravity(Gravity.START);
        builder.setShowOneButton(false);
        builder.setTxtTwoButton(getString("R.string.u8_account_back"));
        builder.setTwoButtonBg(getDrawable("R.drawable.u8_dialog_account_button_normal"));

        // Enables the link handling that reads the JumpUrlInfo list attached below.
        builder.setDesNeedJumpUrl(true);
        List<JumpUrlInfo> urlInfoList = new ArrayList<>();
        JumpUrlInfo agreementInfo = new JumpUrlInfo();
        agreementInfo.setKey(getString("R.string.u8_account_user_agreement"));
        agreementInfo.setTitle(getString("R.string.u8_account_user_agreement_title"));
        agreementInfo.setJumpUrl(getString("R.string.boom_games_user_agreement"));
        agreementInfo.setKeyColor("#FF0094FF");
        urlInfoList.add(agreementInfo);

        JumpUrlInfo policyInfo = new JumpUrlInfo();
        policyInfo.setKey(getString("R.string.u8_account_privacy_policy"));
        policyInfo.setTitle(getString("R.string.u8_account_privacy_policy_title"));
        policyInfo.setJumpUrl(getString("R.string.boom_games_privacy_policy"));
        policyInfo.setKeyColor("#FF0094FF");
        urlInfoList.add(policyInfo);
        builder.setDesJumpInfoList(urlInfoList);

        getProtocolTipDialog(builder).show();

    }

    /**
     * Back and button TWO both return to the account center. requireNonNull throws
     * NullPointerException if the dialog passes a null button type.
     */
    private AccountCommonTipDialog getProtocolTipDialog(CommonDialogBuilder builder) {
        AccountCommonTipDialog dialog = new AccountCommonTipDialog(builder);
        dialog.setListener(new IDialogListener<AccountCommonTipDialog>() {
            @Override
            public void onGoBack(AccountCommonTipDialog dialog) {
                showDialog(DialogPageType.ACCOUNT_CENTER);
            }

            @Override
            public void onButtonClick(AccountCommonTipDialog subDlg,
                                      ButtonType buttonType) {
                if (Objects.requireNonNull(buttonType) == ButtonType.TWO) {
                    showDialog(DialogPageType.ACCOUNT_CENTER);
                }
            }
        });
        return dialog;
    }

    /**
     * Silent login mode: a failure is recorded as a login event and then falls back to visitor
     * login instead of reporting a failure.
     */
    public void checkLoginGooglePlayService() {
        loginGooglePlayService(true, true);
    }

    /**
     * The isChecking parameter shadows the field and is passed on to getGooglePlayerId. (true,
     * true) is a silent login with a visitor fallback. (false, true) is an interactive login whose
     * failure goes to handleLoginBindErrorCallBack. (false, false) is a bind whose failure fires
     * onBindFail. On success, the request sends the player id with "gg_play", an empty nickname
     * and avatar, and the current isSwitch value.
     */
    public void loginGooglePlayService(final boolean isChecking, boolean isLogin) {
        GooglePlayServiceHelper.getInstance().getGooglePlayerId(isChecking, new GooglePlayServiceHelper.CallBack() {
            @Override
            public void onSuccess(final String playerId) {
                if (isLogin) {
                    LoginRequest rq = new LoginRequest(playerId, "gg_play",
                            "", "", isSwitch());
                    rq.doPost();
                } else {
                    BindRequest rq = new BindRequest(playerId, "gg_play",
                            "", "", isSwitch());
                    rq.doPost();
                }

            }

            @Override
            public void onFail(final String reason) {
                LogUtil.d(TAG + ", " + "get google play id failed:" + reason);
                if (isLogin) {
                    if (isChecking) {
                        handleTDEventResult("gg_play", false, reason);
                        // 静默检查失败，转为游客登录
                        requestVisitorLogin();
                    } else {
                        // 回调登录或切换账号失败
                        handleLoginBindErrorCallBack(isSwitch(), "gg_play", reason);
                    }
                } else {
                    handleTDEventBindResult("gg_play", false, reason);
                    // The bind failure message takes the form "gg_play:<reason>".
                    U8SDK.getInstance().onBindFail("gg_play" + ":" + reason);

                }
            }

        });
    }


    /**
     * Unlike the login dialog, "gg_play" here uses non-silent login mode, so a failure is reported
     * to U8SDK rather than falling back to visitor login.
     */
    private void showLoginTipsDialog() {
        AccountLoginTipDialog dialog = new AccountLoginTipDialog();
        dialog.setListener(new IAccountListener<AccountLoginTipDialog>() {
            @Override
            public void onOtherLogin(AccountLoginTipDialog subDlg, String type) {
                switch (type) {
                    case "gg_play":
                        loginGooglePlayService(false, true);
                        break;
                    case "fb":
                        facebookLogin();
                        break;
                    case "visitor":
                        requestVisitorLogin();
                        break;

                }

            }
        });
        dialog.show();
    }

    /**
     * All analytics in this class pass through here to U8ThinkingData, using the event names
     * chosen by the callers.
     */
    public void customEvent(String eventId, SDKParams params) {
        U8ThinkingData.getInstance().customEvent(eventId, params);
    }

    /**
     * The order matters. The flag is set first so that later callbacks and the login dialog title
     * treat this as a switch. The is_switch super property then tags later analytics events.
     * Clearing the user info makes isPlatformBind return false and getFaqUrl return "" until a new
     * login stores an account.
     */
    public void switchAccount() {
        setIsSwitch(true);
        SDKParams params = new SDKParams();
        params.put("is_switch", true);
        U8ThinkingData.getInstance().setSuperProperties(params);
        U8SDK.getInstance().setU8UserInfo(null);
        U8SDK.getInstance().onSwitchAccountStart();
        showDialog(DialogPageType.ACCOUNT_LOGIN);
    }

    /**
     * Clears the switch flag and the stored user before notifying listeners, so they observe the
     * logged-out state.
     */
    public void logout() {
        setIsSwitch(false);
        U8SDK.getInstance().setU8UserInfo(null);
        U8SDK.getInstance().onLogout();
    }

    /**
     * Returns false when no user is stored or the platform list is null or empty. Otherwise it
     * returns true on the first entry whose type exactly equals platformType. loginCallBackResult
     * uses it to skip a bind that already exists.
     */
    public boolean isPlatformBind(String platformType) {
        U8UserInfo userInfo = U8SDK.getInstance().getU8UserInfo();
        if (userInfo == null) {
            return false;
        }
        List<U8UserInfo.PlatformInfo> platformInfos = userInfo.getPlatformLists();
        if (platformInfos == null || platformInfos.isEmpty()) {
            return false;
        }
        for (U8UserInfo.PlatformInfo platformInfo : platformInfos) {
            if (platformInfo.getPlatformType().equals(platformType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Example: ("gg_play", false, "timeout") sends sdk_login_result with login_result=false,
     * reason_for_fail="timeout" and login_method="gg_play". On success the reason is not sent. The
     * method uses the raw platform string, whereas the bind event maps it to a display name.
     */
    public void handleTDEventResult(String platformType, boolean isSuccess, String reason) {
        SDKParams params = new SDKParams();
        params.put("login_result", isSuccess);
        if (!isSuccess) {
            params.put("reason_for_fail", reason);

        }
        params.put("login_method", platformType);
        UserHelper.getInstance().customEvent("sdk_login_result", params);

    }

    /**
     * Same shape as handleTDEventResult, but it sends sdk_bind_result, and bind_method carries
     * PlatformType.getPlatformName rather than the raw type.
     */
    public void handleTDEventBindResult(String platformType, boolean isSuccess, String reason) {
        SDKParams params = new SDKParams();
        params.put("bind_result", isSuccess);
        if (!isSuccess) {
            params.put("reason_for_fail", reason);
        }
        params.put("bind_method", PlatformType.getPlatformName(platformType));
        UserHelper.getInstance().customEvent("sdk_bind_result", params);
    }

    /**
     * The same callback object serves both login and bind; which one happens is decided when the
     * result arrives, not when this is called.
     */
    public void facebookLogin() {
        FacebookLoginHelper.getInstance().login(loginCallBackResult);
    }

    /**
     * On success with null info, it returns without reporting anything. When the user is not
     * logged in, it posts a LoginRequest carrying the isSwitch flag. When the user is logged in,
     * it posts a BindRequest only if the platform is not already bound. An existing bind produces
     * no callback.
     */
    private final IPlatformCallBack<LoginInfo> loginCallBackResult = new IPlatformCallBack<LoginInfo>() {
        @Override
        public void onSuccess(String platformType, LoginInfo loginInfo) {
            if (loginInfo == null) {
                return;
            }
            LogUtil.d(TAG + "login result :" + loginInfo);
            if (!U8SDK.getInstance().isLogin()) {
                LoginRequest rq = new LoginRequest(loginInfo.getPlatformId(), platformType,
                        loginInfo.getNickName(), loginInfo.getAvatar(), isSwitch());
                rq.doPost();
            } else {
                // 绑定账号
                boolean isBind = UserHelper.getInstance().isPlatformBind(platformType);
                if (!isBind) {
                    BindRequest rq = new BindRequest(loginInfo.getPlatformId(), platformType,
                            loginInfo.getNickName(), loginInfo.getAvatar(), isSwitch());
                    rq.doPost();
                }

            }

        }

        // Checks run in this order: a switch in progress with no one logged in reports a switch
        // failure; otherwise, no one logged in reports a login failure; otherwise it reports a
        // bind failure. Messages read "<platformType>, cancel login".
        @Override
        public void onCancel(String platformType) {
            // The "cancel login" text is also used when a bind or a switch is cancelled.
            if (isSwitch() && !U8SDK.getInstance().isLogin()) {
                U8SDK.getInstance().onSwitchAccountFail(platformType + ", " + "cancel login");
            } else if (!U8SDK.getInstance().isLogin()) {
                U8SDK.getInstance().onLoginFail(platformType + ", " + "cancel login");

            } else {
                U8SDK.getInstance().onBindFail(platformType + ", " + "cancel login");
            }
        }

        // Uses the same three-way choice as onCancel, with the platform's reason appended after ",
        // ".
        @Override
        public void onError(String platformType, String reason) {
            if (isSwitch() && !U8SDK.getInstance().isLogin()) {
                U8SDK.getInstance().onSwitchAccountFail(platformType + ", " + reason);
            } else if (!U8SDK.getInstance().isLogin()) {
                U8SDK.getInstance().onLoginFail(platformType + ", " + reason);

            } else {
                U8SDK.getInstance().onBindFail(platformType + ", " + reason);
            }
        }
    };

    /**
     * Resolves keys against the application from U8SDK, so that application must be set before any
     * dialog is built.
     */
    private String getString(String key) {
        return ResourceHelper.getString(U8SDK.getInstance().getApplication(), key);
    }

    private Drawable getDrawable(String key) {
        return ResourceHelper.getDrawable(U8SDK.getInstance().getApplication(), key);
    }

    /**
     * On success, it reads whichever user U8SDK now holds and reports a switch or a login
     * according to isSwitch. It is reached from the login dialogs and from the silent Google
     * fallback.
     */
    public void requestVisitorLogin() {
        new VisitorLoginRequest().doPost(new NetworkCallback() {
            @Override
            public void successful(String result) {
                U8UserInfo userInfo = U8SDK.getInstance().getU8UserInfo();
                if (UserHelper.getInstance().isSwitch()) {
                    U8SDK.getInstance().onSwitchAccountSuccess(userInfo);
                } else {
                    U8SDK.getInstance().onLoginSuccess(userInfo);
                }

            }

            @Override
            public void errorApi(int errCode, String errMsg) {

            }

            @Override
            public void error(String exception) {

            }
        });
    }

    /**
     * Switch flow: an empty reason becomes "<name>切换账号失败", while a non-empty reason passes through
     * without a prefix. Login flow: reason "x" becomes "<name>:x", and an empty reason becomes
     * "<name>登录失败". The same final text is sent to U8SDK and to the login analytics event.
     */
    public void handleLoginBindErrorCallBack(boolean isSwitchFlow, String platform, String reason) {
        if (isSwitchFlow) {
            if (TextUtils.isEmpty(reason)) {
                reason = PlatformType.getPlatformName(platform) + "切换账号失败";
            }
            U8SDK.getInstance().onSwitchAccountFail(reason);
            handleTDEventResult(platform, false, reason);
        } else {
            if (!TextUtils.isEmpty(reason)) {
                reason = PlatformType.getPlatformName(platform) + ":" + reason;
            } else {
                reason = PlatformType.getPlatformName(platform) + "登录失败";
            }
            U8SDK.getInstance().onLoginFail(reason);
            handleTDEventResult(platform, false, reason);
        }
    }

    /**
     * Returns "" when no user is stored; otherwise it returns whatever the user info holds, which
     * openFqaUrl checks with TextUtils.isEmpty.
     */
    public String getFaqUrl() {
        U8UserInfo u8UserInfo = U8SDK.getInstance().getU8UserInfo();
        if (u8UserInfo == null) {
            return "";
        }
        return u8UserInfo.getFaqUrl();
    }

    /**
     * getQuery decides the separator: a URL with no query gets "?roleId=123" appended, and one
     * that already has a query gets "&roleId=123". Without a role id the URL is opened unchanged.
     * A malformed URL throws inside new URL, which is logged and shown as the FAQ failure toast.
     */
    public void openFqaUrl() {
        String faqUrl = getFaqUrl();
        if (TextUtils.isEmpty(faqUrl)) {
            return;
        }
        try {
            URL url = new URL(faqUrl);
            String searchKeyWord = url.getQuery();
            String gameRoleId = GamePlatform.getInstance().getCurGameRoleId();
            if (!TextUtils.isEmpty(gameRoleId)) {
                if (TextUtils.isEmpty(searchKeyWord)) {
                    faqUrl = faqUrl + "?roleId=" + gameRoleId;
                } else {
                    faqUrl = faqUrl + "&roleId=" + gameRoleId;
                }
            }
            opeUrl(faqUrl);
        } catch (Throwable e) {
            LogUtil.e(TAG + "pen fqa url failed.exception", e);
            ToastUtil.show(ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.u8_account_open_faq_fail"));
        }

    }

    /**
     * Does nothing when U8SDK has no current Activity. Otherwise it opens CustomWebActivity full
     * screen with the URL in the "url" extra. Any failure to start it shows the same FAQ failure
     * toast as openFqaUrl.
     */
    public void opeUrl(String url) {
        try {
            Activity context = U8SDK.getInstance().getContext();
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, CustomWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("isFull", true);
            context.startActivity(intent);
        } catch (Throwable e) {
            LogUtil.e(TAG + "pen fqa url failed.exception", e);
            ToastUtil.show(ResourceHelper.getString(U8SDK.getInstance().getApplication(), "R.string.u8_account_open_faq_fail"));
        }

    }


}

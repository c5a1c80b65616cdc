/*
 * Runs one app version check after the first real login and, when the server returns upgrade info,
 * opens the upgrade screen. init registers a login callback that calls checkUpgrade, which posts
 * the request, parses the JSON reply into UpgradeInfo, applies the stored ignored version, logs an
 * analytics event and starts UpgradeTipsActivity. The UI calls back into the skip logging and
 * saveIgnoredVersion, whose stored value the next check compares against. Every event shares the
 * parameters from getCommonParams.
 */
package com.u8.upgrade.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.http.callback.NetworkCallback;
import com.u8.sdk.impl.IU8LoginCallBack;
import com.u8.sdk.plugin.U8ThinkingData;
import com.u8.sdk.utils.AppDeviceUtils;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.StoreUtils;
import com.u8.upgrade.bean.UpgradeInfo;
import com.u8.upgrade.request.CheckAppVersionRequest;
import com.u8.upgrade.ui.UpgradeTipsActivity;

public class UpgradeHelper {

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, with
     * JVM class-init locking guarding creation.
     */
    private static final class InstanceHolder {
        static final UpgradeHelper instance = new UpgradeHelper();
    }

    public static UpgradeHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set before the request is sent, so at most one check runs per process, even if it fails or
     * later logins succeed.
     */
    private boolean isChecked;
    /**
     * Keeps the login callback to a single registration, however many U8Upgrade objects are built.
     */
    private boolean isInit;

    private static final String SP_UPGRADE_IGNORED_VERSION = "upgrade_ignored_version";

    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;

        U8SDK.getInstance().addLoginCallBack(new IU8LoginCallBack<U8UserInfo>() {
            @Override
            public void onLoginSuccess(U8UserInfo u8UserInfo) {
                // A null user or account id 0 does not count as a login and triggers no check.
                if (u8UserInfo == null || u8UserInfo.getAccountId() == 0) {
                    return;
                }
                checkUpgrade();
            }

            @Override
            public void onLoginFail(String msg) {

            }
        });
    }

    public void checkUpgrade() {
        if (isChecked) {
            return;
        }
        isChecked = true;
        new CheckAppVersionRequest().doPost(new NetworkCallback() {
            @Override
            public void error(String msg) {
                analyzeForCheckFailed(msg);
            }

            @Override
            public void errorApi(int code, String msg) {
                analyzeForCheckFailed(code + msg);
            }

            @Override
            public void successful(String data) {
                if (TextUtils.isEmpty(data)) {
                    analyzeForCheckFailed("data is empty");
                    return;
                }
                Gson gson = new Gson();
                UpgradeInfo upgradeInfo = gson.fromJson(data, UpgradeInfo.class);
                if (upgradeInfo == null) {
                    analyzeForCheckFailed("upgrade Info is null");
                    return;
                }

                //判断是否可以忽略版本
                int ignoredVersion = getIgnoredVersion();
                // Skipping applies only when the server allows it and the stored version matches
                // exactly: stored 42 with versionCode 42 suppresses the screen, while versionCode
                // 43 or the default 0 shows it.
                if (upgradeInfo.isIgnored() && ignoredVersion == upgradeInfo.getVersionCode()) {
                    analyzeForCheckFailed(upgradeInfo, "用户已经忽略当前版本升级");
                    return;
                }
                // The success event is logged before startUpgrade, so it is recorded even when no
                // live activity can show the screen.
                analyzeForCheckSuccess(upgradeInfo);
                startUpgrade(upgradeInfo);
            }
        });
    }

    /**
     * 启动升级流程
     *
     * @param upgradeInfo 升级信息
     */
    private void startUpgrade(UpgradeInfo upgradeInfo) {
        // A missing, finishing or destroyed current activity drops this prompt, and isChecked
        // keeps the check from running again.
        Activity activity = U8SDK.getInstance().getContext();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (upgradeInfo == null) {
            return;
        }

        //跳转至升级界面，Activity模式提示
        Intent intent = new Intent(activity, UpgradeTipsActivity.class);
        // UpgradeTipsActivity.onCreate reads this key back and parses it with Gson.
        intent.putExtra("updateInfo", new Gson().toJson(upgradeInfo));
        activity.startActivity(intent);
    }

    public void analyzeForUISkip(UpgradeInfo upgradeInfo) {
        U8ThinkingData.getInstance().customEvent("skip_button_click", getCommonParams(upgradeInfo));
    }


    public void analyzeForCheckFailed(String message) {
        analyzeForCheckFailed(null, message);
    }

    public void analyzeForCheckFailed(UpgradeInfo upgradeInfo, String message) {
        analyzeForResult("update_check", false, upgradeInfo, message);
    }

    public void analyzeForCheckSuccess(UpgradeInfo upgradeInfo) {
        analyzeForResult("update_check", true, upgradeInfo, "");
    }

    /**
     * Any exception while building or sending the event is caught and logged, so reporting cannot
     * break the check flow.
     */
    private void analyzeForResult(String eventName, boolean result, UpgradeInfo upgradeInfo, String message) {
        try {
            SDKParams customEventParams = getCommonParams(upgradeInfo);
            customEventParams.put("result", result);

            if (!result) {
                customEventParams.put("reason_for_fail", message);
            }

            U8ThinkingData.getInstance().customEvent(eventName, customEventParams);
        } catch (Throwable throwable) {
            LogUtil.e("[upgrade] analyze for Check failed.exception", throwable);
        }
    }


    public void saveIgnoredVersion(int versionCode) {
        Application context = U8SDK.getInstance().getApplication();
        StoreUtils.putInt(context, SP_UPGRADE_IGNORED_VERSION, versionCode);
    }

    public int getIgnoredVersion() {
        Application context = U8SDK.getInstance().getApplication();
        // Returns 0 when nothing has been saved.
        return StoreUtils.getInt(context, SP_UPGRADE_IGNORED_VERSION, 0);
    }


    /**
     * If a version lookup throws, the params gathered so far are still returned.
     */
    private SDKParams getCommonParams(UpgradeInfo upgradeInfo) {
        Application context = U8SDK.getInstance().getApplication();
        SDKParams params = new SDKParams();
        try {
            params.put("current_version", AppDeviceUtils.getAppVersionCode(context));
            params.put("current_version_name", AppDeviceUtils.getAppVersionName(context));

            if (upgradeInfo != null) {
                // Update type 1 is reported as not skippable, any other value as skippable.
                String type = upgradeInfo.getUpdateType() == 1 ? "不可跳过" : "可跳过";
                params.put("update_type", type);
            }
        } catch (Throwable throwable) {
            LogUtil.e("[upgrade] get common params failed.exception", throwable);
        }

        return params;
    }


}

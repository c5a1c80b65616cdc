/*
 * Wraps the ThinkingData analytics client as a process-wide singleton that the U8 SDK reports game
 * events through. init reads the app id and server URL from resources and builds the client. It
 * then identifies the device, turns on auto tracking, syncs time over NTP and sets launch-wide
 * super properties, and finally registers U8 init and login listeners. Those listeners and
 * enterGame feed account details into super properties through the private login step. Each public
 * method tests the shared client field first and only logs when it is null, so calls made before
 * init or after a failed init have no effect.
 */
package com.u8.analytics.ss;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.TDPresetProperties;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.adapter.DefaultU8SDKListener;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.impl.IAnalytics;
import com.u8.sdk.impl.IU8LoginCallBack;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.SDKTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ThinkingDataStatsSDK implements IAnalytics {
    private final static String TAG = "<ThinkingDataStatsSDK>, ";
    /**
     * Set before initialization runs, so a failed initSdk is never retried by later init calls.
     */
    private boolean isInit;
    /**
     * Stays null when initSdk fails; this is the condition the public methods test before touching
     * the client.
     */
    private ThinkingAnalyticsSDK taAnalyticsSDK;
    /**
     * Created lazily by getInstance; the adapter class and the proxy application reach the same
     * object through it.
     */
    private static ThinkingDataStatsSDK instance;

    public static ThinkingDataStatsSDK getInstance(){
        if (instance == null){
            instance = new ThinkingDataStatsSDK();
        }

        return instance;
    }

    @Override
    public void init() {
        if(isInit){
            return;
        }
        // The flag is raised before the work, so if initSdk throws and logs, later init calls
        // still return early; the listeners are registered even then.
        isInit = true;
        initSdk();
        initListener();
    }

    private void initSdk() {
        try {
            // Both values are read from string resources by name; the server URL is not checked
            // here and goes to TDConfig as it is.
            String taAppId = ResourceHelper.getString(U8SDK.getInstance().getApplication(),"R.string.boom_games_ta_app_id");
            String taServerUrl = ResourceHelper.getString(U8SDK.getInstance().getApplication(),"R.string.boom_games_ta_server_url");

            // A missing app id is thrown to reach the catch below, which leaves taAnalyticsSDK
            // null and skips the rest of the setup.
            if (TextUtils.isEmpty(taAppId)) {
                throw new Throwable(TAG + "app id is null!!!");
            }

            TDConfig config = TDConfig.getInstance(U8SDK.getInstance().getApplication(), taAppId, taServerUrl);
            // The debug mode has to be set on the config before sharedInstance builds the client
            // from it.
            checkDebugModel(config);
            taAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(config);
            LogUtil.d(TAG + taAnalyticsSDK.hashCode() + "," + taAnalyticsSDK + ",deviceId:" + getDeviceId());

            // Identification, auto tracking and the initial super properties all call
            // taAnalyticsSDK, so they come after it is assigned.
            setIdentify();
            enableAutoTrack();
            calibrateTimeWithNtp();
            setInitSuperProperties();
        }catch (Throwable t){
            LogUtil.e(TAG + "init fail",t);
        }
    }

    /**
     * 设置初始化时的静态公有属性
     */
    private void setInitSuperProperties() {
        long channel = U8SDK.getInstance().getCurrChannel();
        // channel 为0时，U8_channel_id 为空
        String U8_channel_id = channel == 0 ? "" : String.valueOf(channel);
        SDKParams params = new SDKParams();
        // An empty id leaves the key out instead of sending an empty string; for example, channel
        // 1024 sends U8_channel_id "1024".
        if (!TextUtils.isEmpty(U8_channel_id)){
            params.put("U8_channel_id",U8_channel_id);
        }
        String bundleId = U8SDK.getInstance().getApplication().getPackageName();
        params.put("bundle_name", bundleId);
        // project_name is the app's display label, or an empty string if the label can't be read.
        params.put("project_name", getAppName(U8SDK.getInstance().getApplication(), bundleId));
        params.put("is_switch", false);

        // These become static super properties, attached to events tracked after this point.
        this.setSuperProperties(params);
    }

    /**
     * Looks up the package's application label; a null context, an empty package name or an
     * unknown package all yield an empty string.
     */
    public static String getAppName(Context context, String packageName) {
        String appName = "";
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    private void setIdentify() {
        try {
            if(taAnalyticsSDK == null){
                log("identify fail, sdk not init");
                return;
            }
            String deviceId = getDeviceId();
            // The device id becomes the distinct id, so events sent before any login are keyed to
            // this device.
            taAnalyticsSDK.identify(deviceId);
        }catch (Throwable t){
            LogUtil.e(ThinkingDataStatsSDK.TAG + "set identify fail", t);
        }
    }

    private void checkDebugModel(TDConfig config) {
        try {
            Application application = U8SDK.getInstance().getApplication();
            // Reads a boolean manifest meta-data flag; if this step throws, the error is only
            // logged and init goes on with the config as it stands.
            boolean isDebug = SDKTools.getMetaData4Boolean(application, "U8_SS_IS_DEBUG");
            ThinkingAnalyticsSDK.enableTrackLog(isDebug);
            config.setMode(isDebug ? TDConfig.ModeEnum.DEBUG : TDConfig.ModeEnum.NORMAL);
            LogUtil.d(TAG + "isDebug: " + config.getMode().toString());
        } catch (Throwable t) {
            LogUtil.e(ThinkingDataStatsSDK.TAG + "check and set debug model fail", t);
        }
    }

    private void enableAutoTrack() {
        try{
            if(taAnalyticsSDK == null){
                log("enable auto track failed, sdk not init");
                return;
            }
            // Six automatic event types are enabled: install, start, end, screen view, click and
            // crash.
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
            taAnalyticsSDK.enableAutoTrack(eventTypeList);
        }catch (Throwable t){
            LogUtil.e(ThinkingDataStatsSDK.TAG + "enable auto track failed", t);
        }
    }

    private void calibrateTimeWithNtp() {
        try{
            // Calibrates event time against the NTP host named here; any failure is logged and
            // init continues.
            ThinkingAnalyticsSDK.calibrateTimeWithNtp("time.apple.com");
        }catch (Throwable t){
            LogUtil.e("<ThinkingDataStatsSDK>, calibrateTimeWithNtp", t);
        }
    }

    private void initListener() {
        initUserListener();
    }

    private void handleSDKInitEvent(boolean result, String reason) {
        SDKParams sdkParams = new SDKParams();
        // The result key gets the Chinese word for success or failure, and fail_reason is added
        // only for a non-empty reason, so a success event carries result alone.
        sdkParams.put("result", result ? "成功" : "失败");
        if (!TextUtils.isEmpty(reason)) {
            sdkParams.put("fail_reason", reason);
        }

        // Sent as a type 1 custom event, the only type that is actually tracked.
        this.customEvent("sdk_initialize", sdkParams);
    }

    private void initU8(){
        // Init results from the U8 SDK become sdk_initialize events; an account switch reruns the
        // private login step to refresh the current account's super properties.
        U8SDK.getInstance().addSDKListener(new DefaultU8SDKListener(){
            @Override
            public void onInitSuccess() {
                handleSDKInitEvent(true, "");
            }

            @Override
            public void onInitFail(String reason) {
                handleSDKInitEvent(false, reason);
            }

            @Override
            public void onLogout() {
                super.onLogout();
            }

            @Override
            public void onSwitchAccountStart() {

            }

            @Override
            public void onSwitchAccount(U8UserInfo data) {
                login();
            }
        });
    }

    private void initU8User(){
        // A successful U8 login applies the logged-in account's properties; failures are ignored.
        U8SDK.getInstance().addLoginCallBack(new IU8LoginCallBack<U8UserInfo>() {
            @Override
            public void onLoginSuccess(U8UserInfo info) {
                login();
            }

            @Override
            public void onLoginFail(String message) {

            }
        });
    }

    private void initUserListener() {
        initU8();
        initU8User();
    }

    @Override
    public void purchase(SDKParams sdkParams) {

    }

    @Override
    public void createRole(SDKParams sdkParams) {
        // The caller's params are used only for the role id super property; the event itself is
        // sent with a new empty SDKParams, so the uin must be set first for it to appear on the
        // event.
        setRoleId(sdkParams);
        SDKParams params = new SDKParams();
        customEvent("sdk_create_role", params);
    }

    @Override
    public void enterGame(SDKParams sdkParams) {
        // login runs first so the current account's version and phone-number super properties are
        // in place before sdk_enter_game is tracked.
        login();
        setRoleId(sdkParams);
        SDKParams params = new SDKParams();
        customEvent("sdk_enter_game", params);
    }

    private void setRoleId(SDKParams sdkParams) {
        // Only the roleID key is read; an empty or missing value leaves any earlier uin super
        // property in place.
        String roleId = sdkParams.getString("roleID");
        if (!TextUtils.isEmpty(roleId)) {
            SDKParams params = new SDKParams();
            params.put("uin", roleId);
            this.setSuperProperties(params);
        }
    }

    @Override
    public void levelUp(SDKParams sdkParams) {
        // Unlike createRole and enterGame, the caller's params are sent unchanged as the event
        // properties.
        customEvent("sdk_level_up", sdkParams);
    }

    @Override
    public void loginOut() {
        if(this.taAnalyticsSDK == null){
            log("loginOut fail, sdk not init");
            return;
        }

        taAnalyticsSDK.logout();
        log("loginOut");
    }

    @Override
    public void task(SDKParams sdkParams) {

    }

    @Override
    public void onBeginEvent(String eventName) {
        if(this.taAnalyticsSDK == null){
            log( "onBeginEvent fail, sdk not init");
            return;
        }

        if (TextUtils.isEmpty(eventName)) {
            log("onBeginEvent fail, eventName is empty");
            return;
        }

        // timeEvent starts a timer under this name, so a later tracked event with the same name,
        // for example through onCompletedEvent, can carry its duration.
        taAnalyticsSDK.timeEvent(eventName);
    }

    @Override
    public void onCompletedEvent(String eventId, SDKParams properties) {
        customEvent(eventId, properties);
    }

    @Override
    public void onCompletedEvent(String eventName, JSONObject properties) {
        customEvent(eventName, properties);
    }

    /**
     * The untyped overloads use type 1, so they are tracked whenever the client is ready and the
     * inputs pass the checks.
     */
    @Override
    public void customEvent(String eventId, SDKParams properties) {
        customEvent(1, eventId, properties);
    }

    @Override
    public void customEvent(String eventName, JSONObject properties) {
        customEvent(1, eventName, properties);
    }

    @Override
    public void customEvent(int type, String eventName, SDKParams properties) {
        try {
            JSONObject jsonObject = null;
            // A null SDKParams becomes a null JSONObject, which the JSON overload then rejects
            // with a log instead of tracking.
            if (properties != null) {
                jsonObject = properties.toJSONOBject();
            }
            customEvent(type, eventName, jsonObject);
        }catch (Throwable t){
            LogUtil.e("<ThinkingDataStatsSDK>, custom event fail",t);
        }
    }

    @Override
    public void customEvent(int type, String eventName, JSONObject properties) {
        try {
            if(this.taAnalyticsSDK == null){
                log("custom event fail, sdk not init");
                return;
            }

            // A missing name or null properties stops the event; when both are wrong, the logged
            // reason names the event name.
            if (TextUtils.isEmpty(eventName) || properties == null) {
                String reason = TextUtils.isEmpty(eventName) ? "eventName is null" : properties == null ? "properties is null" : "";
                log("custom event fail, " + reason);
                return;
            }

            log("customEvent, type: " + type + ", eventName: " + eventName + ", properties: " + properties);

            // Only type 1 is sent; any other type is logged above and then dropped.
            if(type == 1){
                taAnalyticsSDK.track(eventName,properties);
            }
        }catch (Throwable t){
            LogUtil.e("<ThinkingDataStatsSDK>, custom event fail",t);
        }
    }

    @Override
    public void setSuperProperties(SDKParams superProperties) {
        try {
            JSONObject jsonObject = null;
            if (superProperties != null) {
                jsonObject = superProperties.toJSONOBject();
            }
            setSuperProperties(jsonObject);
        } catch (Throwable t) {
            LogUtil.e("<ThinkingDataStatsSDK>, set static super properties fail", t);
        }
    }

    @Override
    public void setSuperProperties(JSONObject superProperties) {
        try {
            if(this.taAnalyticsSDK == null){
                log("set static super properties fail, sdk not init");
                return;
            }

            if(superProperties == null){
                log("set static super properties fail, properties is null");
                return;
            }

            taAnalyticsSDK.setSuperProperties(superProperties);
        } catch (Throwable t) {
            LogUtil.e("<ThinkingDataStatsSDK>, set static super properties fail",t);
        }
    }

    @Override
    public void setDynamicSuperProperties(SDKParams superProperties) {
        try {
            JSONObject jsonObject = null;
            if (superProperties != null) {
                jsonObject = superProperties.toJSONOBject();
            }
            setDynamicSuperProperties(jsonObject);
        } catch (Throwable t) {
            LogUtil.e("<ThinkingDataStatsSDK>, set dynamic super properties fail", t);
        }
    }

    @Override
    public void setDynamicSuperProperties(JSONObject superProperties) {
        try {
            if(this.taAnalyticsSDK == null){
                log("set dynamic super properties fail, sdk not init");
                return;
            }

            if(superProperties == null){
                log("set dynamic super properties fail, properties is null");
                return;
            }

            // The tracker returns this same captured object for each event, so the properties stay
            // fixed until the next call installs a new tracker.
            taAnalyticsSDK.setDynamicSuperPropertiesTracker(()->{
                return superProperties;
            });
        } catch (Throwable t) {
            LogUtil.e("<ThinkingDataStatsSDK>, set dynamic super properties fail",t);
        }
    }

    @Override
    public void setUserProperties(int type, SDKParams properties) {
        try {
            JSONObject propertieJson = null;
            if (properties != null) {
                propertieJson = properties.toJSONOBject();
            }
            setUserProperties(type, propertieJson);
        }catch (Throwable t){
            LogUtil.e("set user property fail", t);
        }
    }

    @Override
    public void setUserProperties(int type, JSONObject properties) {
        try {
            if(this.taAnalyticsSDK == null){
                log("set user property fail, sdk not init");
                return;
            }

            // Types of zero or below are logged as a mismatch, while types above 3 pass these
            // checks and fall through the switch with no call and no log.
            if(type <= 0){
                log("set user property fail, type not match, type:"+ type);
                return;
            }

            if(properties == null){
                log("set user property fail, properties is null");
                return;
            }

            switch (type){
                case 1:{
                    //采集用户属性，sdk采集累加值,传入增加值(增量值)
                    taAnalyticsSDK.user_add(properties);
                    break;
                }
                case 2:{
                    //只能设置一次用户属性，多次设置不会覆盖
                    taAnalyticsSDK.user_setOnce(properties);
                    break;
                }
                case 3:{
                    //对用户属性值做覆盖
                    taAnalyticsSDK.user_set(properties);
                    break;
                }
            }
        }catch (Throwable t){
            LogUtil.e("set user property fail", t);
        }
    }

    @Override
    public String getDeviceId() {
        // Before a successful init this is an empty string; setIdentify never sees that, because
        // it runs after the client is assigned.
        return taAnalyticsSDK != null ? taAnalyticsSDK.getDeviceId() : "";
    }

    @Override
    public String getDistinctId() {
        return taAnalyticsSDK != null ? taAnalyticsSDK.getDistinctId() : "";
    }

    @Override
    public String getPresetProperties() {
        String presetProperties = "";
        try{
            if(taAnalyticsSDK != null){
                // The preset properties are converted to JSON and extended with extend_type and
                // distinct_id; that distinct_id is the device id, matching the identify call in
                // init.
                TDPresetProperties eventPresetProperties = taAnalyticsSDK.getPresetProperties();
                JSONObject jsonObject = eventPresetProperties != null ? eventPresetProperties.toEventPresetProperties() : null;
                if(jsonObject != null){
                    jsonObject.put("extend_type", "shushu");
                    jsonObject.put("distinct_id", getDeviceId());
                    presetProperties = jsonObject.toString();
                }
            }

        }catch (Throwable t){
            LogUtil.e(TAG + "getPresetProperties failed.exception", t);
        }
        // Empty when the client is missing, no preset properties exist, or building the JSON
        // throws.
        return presetProperties;
    }

    private void log(String msg){
        LogUtil.d(TAG + msg);
    }

    @Override
    public void login(String userId) {
        if(this.taAnalyticsSDK == null){
            log("login fail, sdk not init");
            return;
        }

        // The given id goes straight to the client with no empty check.
        this.taAnalyticsSDK.login(userId);
    }

    private void login(){
        if(this.taAnalyticsSDK == null){
            log("login fail, sdk not init");
            return;
        }

        // Account id 0 is treated as not logged in, so nothing is set for it.
        U8UserInfo data = U8SDK.getInstance().getU8UserInfo();
        if(data == null || data.getAccountId() == 0){
            return;
        }
        // The version super property is written on every login, before the dynamic properties are
        // reset.
        setUserOtherProperties();
        log("login, account: " + data.getAccountId());
        // The previous account's dynamic properties go, whether or not this account has a phone.
        this.setDynamicSuperProperties(new SDKParams());
        List<U8UserInfo.PlatformInfo> lists = data.getPlatformLists();

        if(lists == null || lists.isEmpty()){
            return;
        }

        for (U8UserInfo.PlatformInfo info : lists) {

            // Only the first platform entry of type sp supplies a phone number, because the break
            // skips later ones; accounts without one keep the empty dynamic properties set above.
            if (info.getPlatformType().equals("sp")) {
                SDKParams params = new SDKParams();
                params.put("sdk_phone_number", info.getPlatformId());
                this.setDynamicSuperProperties(params);
                break;
            }
        }
    }

    /**
     * 设置 U8 SDK 版本号公共属性
     */
    private void setUserOtherProperties() {
        try {
            SDKParams props = new SDKParams();
            props.put("u8_sdk_version", "1.1.0-20241112");
            // Stored as a static super property, so it joins the channel and bundle properties set
            // during init.
            setSuperProperties(props);
        }catch (Throwable t){
            LogUtil.e(TAG + "set other properties failed", t);
        }
    }

   @Override
    public boolean isSupportMethod(String methodName) {
        // Answers false for every method name.
        return false;
    }
}

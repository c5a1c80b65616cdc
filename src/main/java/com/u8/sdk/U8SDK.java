/*
 * Acts as the process-wide hub between the host game, the application proxy and the plugins: it
 * loads plugin metadata, creates the application listeners named there, initializes each plugin
 * and fans results and lifecycle events out to registered listeners. onAppAttachBaseContext must
 * run before onAppCreate, onAppCreateAll, onAppConfigurationChanged and onTerminate, because it
 * fills the listener list those hooks iterate. The game calls init, which may first request
 * permissions and then runs doInit. Plugins report outcomes through the on* methods, each looping
 * over its own list in registration order. Manifest ids, keys and the logged-in user are cached
 * lazily, the user also persisted as JSON.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.entity.PayError;
import com.u8.sdk.entity.pay.ProductQueryResult;
import com.u8.sdk.entity.pay.ProductQuerySubsResult;
import com.u8.sdk.entity.pay.PurchasesResult;
import com.u8.sdk.entity.pay.U8PayInfo;
import com.u8.sdk.entity.user.U8UserInfo;
import com.u8.sdk.impl.IActivityCallback;
import com.u8.sdk.impl.IApplicationListener;
import com.u8.sdk.impl.IFullApplicationListener;
import com.u8.sdk.impl.IPushListener;
import com.u8.sdk.impl.IU8LoginCallBack;
import com.u8.sdk.impl.IU8PayCallBack;
import com.u8.sdk.impl.IU8ProductQueryListener;
import com.u8.sdk.impl.IU8SDKListener;
import com.u8.sdk.permission.IAutoPermissionListener;
import com.u8.sdk.permission.IProtocolListener;
import com.u8.sdk.permission.U8AutoPermission;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.plugin.U8Ad;
import com.u8.sdk.plugin.U8AlHelp;
import com.u8.sdk.plugin.U8CommonPlugin;
import com.u8.sdk.plugin.U8DLocalPay;
import com.u8.sdk.plugin.U8Download;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8Push;
import com.u8.sdk.plugin.U8Share;
import com.u8.sdk.plugin.U8ThinkingData;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.SDKTools;
import com.u8.sdk.utils.StoreUtils;
import com.u8.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联运SDK
 * 初始化/登录/支付等..
 *
 */
public class U8SDK {
	public static final String sdkVersionName = "1.1.1";
	public static final String sdkVersionCode = "20250603";

	private final static String DEFAULT_PKG_NAME = "com.u8.sdk";

	private final static String APP_PROXY_NAME = "U8_APPLICATION_PROXY_NAME";

	private static final String APP_GAME_NAME = "U8_Game_Application";


	/**
	 * Only stored and returned by the two accessors below; nothing else in this class reads or
	 * changes it.
	 */
	private boolean isPermission = false;

	/**
	 * Shared lock for getU8UserInfo and setU8UserInfo, so a lazy load from storage and a write of
	 * the cached user cannot interleave.
	 */
	private static final String SYNC_USER_INFO = "ECE327711184F43A5C1C98E5778F2AAA";

	/**
	 * Holder idiom: the instance is created on the first getInstance call, and class
	 * initialization guarantees it is created once even across threads.
	 */
	private static final class InstanceHolder{
		static final U8SDK instance = new U8SDK();
	}
	
	/**
	 * -1 means "not read yet"; each getter below replaces it with the manifest value on first use.
	 */
	private int _U8Channel = -1;
	private int _U8GameId = -1;
	private int _U8PackageId=-1;
	private String _U8PrivateKey;
	private String _U8BaseUrl;
	/**
	 * Null until onAppAttachBaseContext reads it from PluginFactory.
	 */
	private Bundle metaData;

	/**
	 * The constructor is public, but the getters below always read through
	 * getInstance().getApplication(), so any extra instance still depends on the singleton's
	 * application.
	 */
	public U8SDK() {
		LogUtil.d("U8SDK init");
	}

	public boolean isPermission() {
		return isPermission;
	}

	public void setPermission(boolean permission) {
		isPermission = permission;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	public int getCurrChannel() {
		// If the stored value is itself -1, this check keeps passing and the metadata is read
		// again on every call.
		if(_U8Channel == -1) {
			// Needs the application stored by onAppAttachBaseContext or onAppCreate; called
			// earlier, it passes a null application.
			_U8Channel = SDKTools.getMetaData4Integer(U8SDK.getInstance().getApplication(), "U8_CHANNEL");
		}
		return _U8Channel;
	}

	public int getGameId() {
		if(_U8GameId == -1) {
			_U8GameId = SDKTools.getMetaData4Integer(U8SDK.getInstance().getApplication(), "U8_GAME_ID");
		}
		return _U8GameId;
	}

	public int getPackageId() {
		if(_U8PackageId == -1) {
			_U8PackageId = SDKTools.getMetaData4Integer(U8SDK.getInstance().getApplication(), "U8_PACKAGE_ID");
		}
		return _U8PackageId;
	}

	public String getPrivateKey() {
		// An empty string counts as a cache miss, so an empty manifest value is re-read on every
		// call.
		if(TextUtils.isEmpty(_U8PrivateKey)) {
			_U8PrivateKey = SDKTools.getMetaData4String(U8SDK.getInstance().getApplication(), "U8_PRIVATE_KEY");
		}
		return _U8PrivateKey;
	}

	public String getBaseUrl() {
		if(TextUtils.isEmpty(_U8BaseUrl)) {
			_U8BaseUrl = SDKTools.getMetaData4String(U8SDK.getInstance().getApplication(), "U8_BASE_URL");
		}
		return _U8BaseUrl;
	}

	/**
	 * Bound to the main looper when the singleton is built, so runnables posted from any thread
	 * run on the UI thread.
	 */
	private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

	public static U8SDK getInstance() {
		return InstanceHolder.instance;
	}
	
	/**
	 * Each list below holds one kind of listener; registration skips null and duplicates, and
	 * dispatch follows insertion order.
	 */
	private final List<IU8SDKListener> listeners = new ArrayList<>();
	private final List<IU8LoginCallBack<U8UserInfo>> mIU8LoginCallBacks = new ArrayList<>();//登录回调
	private final List<IU8ProductQueryListener<ProductQueryResult>> iu8ProductQueryCallBacks = new ArrayList<>();//商品通用查询回调
	private final List<IU8ProductQueryListener<ProductQuerySubsResult>> iu8ProductSubsQueryCallBacks = new ArrayList<>();//商品订阅查询回调
	private final List<IU8ProductQueryListener<PurchasesResult>> iU8PurchasesResultListener = new ArrayList<>();
	private final List<IPushListener> pushListeners = new ArrayList<>();
	
	/**
	 * Receives the activity lifecycle events the game forwards through onCreate, onResume and the
	 * rest.
	 */
	private final List<IActivityCallback> activityCallbacks = new ArrayList<>(1);
	/**
	 * Filled only by onAppAttachBaseContext, from the names in the plugin metadata.
	 */
	private final List<IApplicationListener> applicationListeners = new ArrayList<>(2);
	private final List<IProtocolListener> mIProtocolListener = new ArrayList<>();
	private final List<IU8PayCallBack<U8PayInfo>> mIU8PayCallBacks = new ArrayList<>();

	private Application application;
	private Activity context;

	public void addSDKListener(IU8SDKListener listener) {
		// contains() compares with equals, so registering the same listener twice leaves one entry
		// and it is notified once per event.
		if(!this.listeners.contains(listener) && listener != null) {
			this.listeners.add(listener);
		}
	}
	
	public void addLoginCallBack(IU8LoginCallBack<U8UserInfo> callBack) {
		if (callBack != null && !this.mIU8LoginCallBacks.contains(callBack)) {
			this.mIU8LoginCallBacks.add(callBack);
		}
	}
	
	public void setProductQueryCallBacks(IU8ProductQueryListener<ProductQueryResult> callBack) {
		if (callBack != null && !this.iu8ProductQueryCallBacks.contains(callBack)) {
			this.iu8ProductQueryCallBacks.add(callBack);
		}
	}

	public void setProductSubsQueryCallBacks(IU8ProductQueryListener<ProductQuerySubsResult> callBack) {
		if (callBack != null && !this.iu8ProductSubsQueryCallBacks.contains(callBack)) {
			this.iu8ProductSubsQueryCallBacks.add(callBack);
		}
	}

	public void setPurchasesResultCallBacks(IU8ProductQueryListener<PurchasesResult> callBack) {
		if (callBack != null && !this.iU8PurchasesResultListener.contains(callBack)) {
			this.iU8PurchasesResultListener.add(callBack);
		}
	}

	public void setActivityCallback(IActivityCallback callback) {
		if (callback != null && !this.activityCallbacks.contains(callback)) {
			this.activityCallbacks.add(callback);
		}
	}

	public void addProtocolListener(IProtocolListener callback) {
		if (callback != null && !this.mIProtocolListener.contains(callback)) {
			this.mIProtocolListener.add(callback);
		}
	}

	public void setPushListeners(IPushListener callback) {
		if (callback != null && !this.pushListeners.contains(callback)) {
			this.pushListeners.add(callback);
		}
	}

	public void addU8PayCallBack(IU8PayCallBack<U8PayInfo> listener) {
		if (listener != null && !this.mIU8PayCallBacks.contains(listener)) {
			this.mIU8PayCallBacks.add(listener);
		}
	}

	//可以通过META注册多个ApplicationListener，SDK会在Application的生命周期中依次回调它们。

	public Application getApplication() {
		return application;
	}

	/**
	 * SDK提供的Proxy类执行，不要调用
	 * @param application
	 */
	public void onAppCreate(Application application) {
		// Stored again here so getApplication works even if this hook runs without
		// onAppAttachBaseContext having stored it.
		this.application = application;

		//初始化游戏中的ApplicationListeners;
		for (IApplicationListener listener : this.applicationListeners) {
			listener.onProxyCreate();
		}

		// Runs after every listener's onProxyCreate, so listeners cannot rely on the permission
		// helper being initialized inside that callback.
		U8AutoPermission.getInstance().init(application);
	}

	/**
	 * SDK提供的Proxy类执行，不要调用
	 * @param application
	 */
	public void onAppCreateAll(Application application) {
		// Listeners that implement only IApplicationListener are skipped; just
		// IFullApplicationListener ones get this second create pass.
		for (IApplicationListener listener : this.applicationListeners) {
			if(listener instanceof IFullApplicationListener) {
				((IFullApplicationListener) listener).onProxyCreateAll();
			}
		}
	}

	/**
	 * SDK提供的Proxy类执行，不要调用; 初始化SDK META/ApplicationListener们
	 * @param application
	 * @param context
	 */
	public void onAppAttachBaseContext(Application application, Context context) {
		this.application = application;

		// Cleared first so a repeated attach rebuilds the list instead of adding every listener a
		// second time.
		this.applicationListeners.clear();

		try {

			//加载插件信息
			PluginFactory.getInstance().loadPluginInfo(context);

			//全局元数据
			this.metaData = PluginFactory.getInstance().getMetaData(context);

			//解析ApplicationProxy
			if(this.metaData.containsKey(APP_PROXY_NAME)) {
				String proxies = this.metaData.getString(APP_PROXY_NAME);
				if (proxies != null) {
					// For a value "a,,.B" the split gives "a", "" and ".B"; the empty part is
					// skipped and ".B" becomes "com.u8.sdk.B" in newApplicationInstance.
					String[] sa = proxies.split(",");
					for (String app : sa) {
						if(!TextUtils.isEmpty(app)) {
							LogUtil.d("add a new application listener:" + app);
							IApplicationListener listener = newApplicationInstance(application, app);
							if(listener != null) {
								applicationListeners.add(listener);
							}
						}
					}
				}
			}


			//解析游戏的Application Listener
			if(this.metaData.containsKey(APP_GAME_NAME)) {
				// The game's listener is added after all proxy listeners, so in every later loop
				// it is called last.
				String gameApp = this.metaData.getString(APP_GAME_NAME);
				IApplicationListener gameListener = newApplicationInstance(application, gameApp);
				if(gameListener != null) {
					LogUtil.e("add a game application listener:" + gameApp);
					applicationListeners.add(gameListener);
				}
			}



		}catch (Exception ex) {

			// An exception here keeps the listeners already added; they still receive
			// onProxyAttachBaseContext below, and metaData may be left null.
			LogUtil.e("onAppAttachBaseContext exception", ex);

		}

		//初始化每个proxy的父类
		for (IApplicationListener listener : this.applicationListeners) {
			// Runs outside the try block, so each listener built before any failure still gets the
			// base context.
			listener.onProxyAttachBaseContext(context);
		}
	}

	public void onAppConfigurationChanged(Application application, Configuration config) {
		for (IApplicationListener listener : this.applicationListeners) {
			listener.onProxyConfigurationChanged(config);
		}
	}

	public void onTerminate() {
		for (IApplicationListener listener : this.applicationListeners) {
			listener.onProxyTerminate();
		}
	}
	
	private IApplicationListener newApplicationInstance(Application application, String appProxyName) {

		// Returning null lets the caller skip an empty name without an exception.
		if(appProxyName == null || SDKTools.isNullOrEmpty(appProxyName)) {
			return null;
		}

		String app = appProxyName;

		// A leading dot is relative to the SDK package: ".GameApp" resolves to
		// "com.u8.sdk.GameApp"; any other name is used as a full class name.
		if(app.startsWith("."))
		{
			app = DEFAULT_PKG_NAME + app;
		}

		try {
			// Reflection needs the class to have an accessible no-argument constructor; the three
			// checked failures are logged and yield null.
			Class<?> clsProxy = Class.forName(app);
			// A class that does not implement IApplicationListener makes this cast throw
			// ClassCastException, which is not caught here and reaches the caller's catch block.
			return (IApplicationListener) clsProxy.newInstance();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return null;
	}

	
	public void init(final Activity context) {

		this.context = context;
		// Permissions are requested up front only when both auto and direct permission modes are
		// on; otherwise initialization starts immediately.
		if(U8AutoPermission.getInstance().isAutoPermission() && U8AutoPermission.getInstance().isDirectPermission()){
			LogUtil.d("begin to request dangerous permissions in U8SDK");
			U8AutoPermission.getInstance().requestDangerousPermissions(context, new IAutoPermissionListener() {
				@Override
				public void onAutoPermissionSuccess() {
					// Initialization goes ahead whether or not the permissions were granted;
					// failure only adds a log line.
					doInit(context);
				}
				@Override
				public void onAutoPermissionFailed(String[] allPermissions, String[] noPermissions) {
					LogUtil.e("permission request failed with auto permission.");
					doInit(context);
				}
			});
		}else{
			doInit(context);
		}
	}
	public void doInit(final Activity context) {
		// Stored again because this method is also reached from the permission callbacks in
		// onResume, not only from init.
		this.context = context;
		try {
			LogUtil.d("begin init u8sdk");
			// Plugins initialize in this fixed order; a Throwable from any of them skips the ones
			// after it and is reported once to every SDK listener through onInitFail.
			U8ThinkingData.getInstance().init();
			U8Ad.getInstance().init();
			U8Pay.getInstance().init();
			U8CommonPlugin.getInstance().init();
			U8Action.getInstance().init();
			U8Push.getInstance().init();
			U8Share.getInstance().init();
			U8Download.getInstance().init();
			U8AlHelp.getInstance().init();
			U8User.getInstance().init();
			U8DLocalPay.getInstance().init();
		}catch (Throwable e) {
			LogUtil.e("init sdk fail", e);
			// Passes the exception message, which may be null, straight to the listeners.
			U8SDK.getInstance().onInitFail(e.getMessage());
		}
	}


	

	
	public void runOnMainThread(Runnable runnable) {
		// post queues the runnable even when already on the main thread, so it runs after the
		// current UI work instead of inline.
		if(mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		}else {
			if(context != null) {
				context.runOnUiThread(runnable);
			}
		}
	}

	public Activity getContext() {
		return this.context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}


	/**
	 * Each of these on* methods is a plain fan-out: it calls the same method on every registered
	 * SDK listener in registration order and returns nothing.
	 */
	public void onInitSuccess() {
		for (IU8SDKListener listener : this.listeners) {
			listener.onInitSuccess();
		}
	}

	public void onInitFail(String msg) {
		for (IU8SDKListener listener : this.listeners) {
			listener.onInitFail(msg);
		}
	}

	public void onBindSuccess(U8UserInfo u8UserInfo) {
		for (IU8SDKListener listener : this.listeners) {
			listener.onBindSuccess(u8UserInfo);
		}
	}

	public void onBindFail(String msg) {
		for (IU8SDKListener listener : this.listeners) {
			listener.onBindFail(msg);
		}
	}

	public void onSwitchAccountStart() {
		for (IU8SDKListener listener : this.listeners) {
			listener.onSwitchAccountStart();
		}
	}

	public void onSwitchAccountSuccess(U8UserInfo u8UserInfo) {
		for (IU8SDKListener listener : this.listeners) {
			listener.onSwitchAccount(u8UserInfo);
		}
	}

	public void onSwitchAccountFail(String msg) {
		for (IU8SDKListener listener : this.listeners) {
			listener.onSwitchAccountFail(msg);
		}
	}

	public void onResult(int code, String msg) {
		LogUtil.d("onResult in U8SDK. code:" + code + ";msg:" + msg);
		for (IU8SDKListener listener : this.listeners) {
			listener.onResult(code, msg);

		}
	}

	//登录成功
	public void onLoginSuccess(U8UserInfo userInfo) {
		// Login results go to the separate login callback list, not to the general SDK listeners.
		for (IU8LoginCallBack<U8UserInfo> listener : this.mIU8LoginCallBacks) {
			listener.onLoginSuccess(userInfo);

		}
	}

	//登录失败
	public void onLoginFail(String msg) {
		for (IU8LoginCallBack<U8UserInfo> listener : this.mIU8LoginCallBacks) {
			listener.onLoginFail(msg);

		}
	}

	/**
	 * 支付成功回调
	 * @param payInfo 支付信息
	 */
	public void onPaySuccess(U8PayInfo payInfo) {
		// Pay results go to the pay callback list only; registration through addU8PayCallBack is
		// required to receive them.
		for (IU8PayCallBack<U8PayInfo> listener : this.mIU8PayCallBacks) {
			listener.onPaySuccess(payInfo);

		}
	}

	/**
	 * 取消支付
	 */
	public void onPayCancel() {
		for (IU8PayCallBack<U8PayInfo> listener : this.mIU8PayCallBacks) {
			listener.onPayCancel();

		}
	}

	/**
	 * 支付失败回调
	 * @param payError 错误信息
	 */
	public void onPayFail(PayError payError) {
		for (IU8PayCallBack<U8PayInfo> listener : this.mIU8PayCallBacks) {
			listener.onPayFail(payError);

		}
	}

	/**
	 * 查询商品信息成功
	 * @param productQueryResults 商品信息
	 */
	public void onProductQuerySuccess(List<ProductQueryResult> productQueryResults) {
		for (IU8ProductQueryListener<ProductQueryResult> listener : this.iu8ProductQueryCallBacks) {
			listener.onSuccess(productQueryResults);

		}
	}

	/**
	 * 查询订阅商品信息成功
	 * @param productQuerySubsResults 商品信息
	 */
	public void onProductQuerySubsSuccess(List<ProductQuerySubsResult> productQuerySubsResults) {
		for (IU8ProductQueryListener<ProductQuerySubsResult> listener : this.iu8ProductSubsQueryCallBacks) {
			listener.onSuccess(productQuerySubsResults);

		}
	}

	/**
	 * 查询商品信息失败
	 * @param productType 商品类型 inapp/subs
	 * @param msg 错误信息
	 */
	public void onProductQueryFail(String productType, String msg) {
		// The type string chooses the list: "inapp" notifies product query listeners, "subs"
		// notifies subscription query listeners; empty or any other value notifies nobody.
		if(TextUtils.isEmpty(productType)){
			return;
		}
		if(TextUtils.equals(productType, "inapp")){
			for (IU8ProductQueryListener<ProductQueryResult> listener : this.iu8ProductQueryCallBacks) {
				listener.onFail(msg);

			}
		}else if(TextUtils.equals(productType, "subs")){
			for (IU8ProductQueryListener<ProductQuerySubsResult> listener : this.iu8ProductSubsQueryCallBacks) {
				listener.onFail(msg);

			}
		}

	}

	/**
	 * Purchase results have their own list, filled by setPurchasesResultCallBacks, and are not
	 * touched by onProductQueryFail.
	 */
	public void onPurchasesSubsResultSuccess(List<PurchasesResult> productQueryResults) {
		for (IU8ProductQueryListener<PurchasesResult> listener : this.iU8PurchasesResultListener) {
			listener.onSuccess(productQueryResults);

		}
	}

	public void onPurchasesSubsResultFail(String msg) {
		for (IU8ProductQueryListener<PurchasesResult> listener : this.iU8PurchasesResultListener) {
			listener.onFail(msg);

		}
	}

	public void onLogout() {
		for (IU8SDKListener listener : this.listeners) {
			listener.onLogout();
		}
	}


	public void onProtocolAgreedListener() {
		// Returns early when nobody registered for the protocol outcome.
		if (mIProtocolListener == null || mIProtocolListener.isEmpty()) {
			return;
		}
		for (IProtocolListener listener : this.mIProtocolListener) {
			listener.onAgreed();
		}
	}

	public void onProtocolCancelListener() {
		if (mIProtocolListener == null || mIProtocolListener.isEmpty()) {
			return;
		}
		for (IProtocolListener listener : this.mIProtocolListener) {
			listener.onCancel();
		}
	}


	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.onActivityResult(requestCode, resultCode, data);
			}
		}

	}
	
	public void onBackPressed() {
		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.onBackPressed();
			}
		}
	}
	
	public void onCreate() {
		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.onCreate();
			}
		}
	}
	
	public void onStart() {
		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.onStart();
			}
		}
	}
	
	public void onPause() {
		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.onPause();
			}
		}
	}
	
	public void onResume() {
		boolean useCallback = true;
		// When direct permission mode is on and the activity resumes after the user left for a
		// permission or settings page, that resume is spent re-checking permissions and the
		// activity callbacks are not told about it.
		if(U8AutoPermission.getInstance().isDirectPermission()){//使用直接请求的方式
			if(U8AutoPermission.getInstance().isJumpingPermission()){//从权限申请页面返回
				LogUtil.d("permission return from permission page. request again to check permission");
				useCallback = false;
				// Same pattern as init: doInit runs on success and on failure alike.
				U8AutoPermission.getInstance().requestDangerousPermissions(U8SDK.getInstance().getContext(), new IAutoPermissionListener() {
					@Override
					public void onAutoPermissionSuccess() {
						doInit(U8SDK.getInstance().getContext());
					}
					@Override
					public void onAutoPermissionFailed(String[] allPermissions, String[] noPermissions) {
						LogUtil.e("u8sdk with auto permission failed.");
						doInit(U8SDK.getInstance().getContext());
					}
				});
			}else if(U8AutoPermission.getInstance().isJumpingWriteSettings()){//从修改系统设置权限页面返回
				LogUtil.d("permission return from write settings page. request again to check permission");
				useCallback = false;
				// Only re-requests the settings permission here; no doInit call is made on this
				// branch.
				U8AutoPermission.getInstance().requestWriteSettings(U8SDK.getInstance().getContext());
			}
		}
		if(useCallback){//分发给各个ActivityCallback
			if(activityCallbacks != null)
			{
				for(IActivityCallback callback:activityCallbacks)
				{
					callback.onResume();
				}
			}
		}
	}
	
	public void onNewIntent(Intent intent) {
		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.onNewIntent(intent);
			}
		}
	}
	
	public void onStop() {
		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.onStop();
			}
		}
	}
	
	public void onDestroy() {
		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.onDestroy();
			}
		}
	}
	
	public void onRestart() {
		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.onRestart();
			}
		}
	}
	
	public void attachBaseContext(Activity activity, Context baseContext) {
		// The activity is stored before the callbacks run, so getContext already returns it inside
		// attachBaseContext handlers.
		context = activity;
		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.attachBaseContext(baseContext);
			}
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.onConfigurationChanged(newConfig);
			}
		}
	}
	
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		if(U8AutoPermission.getInstance().isDirectPermission()){
			// The permission helper sees the result before any activity callback does.
			U8AutoPermission.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);//注意，在调用onResume()前调用
		}

		if(activityCallbacks != null)
		{
			for(IActivityCallback callback:activityCallbacks)
			{
				callback.onRequestPermissionResult(requestCode, permissions, grantResults);
			}
		}
	}


	/**
	 * In-memory copy of the logged-in user; filled lazily from storage by getU8UserInfo and
	 * replaced by setU8UserInfo.
	 */
	private U8UserInfo u8UserInfo;


	public U8UserInfo getU8UserInfo() {
		synchronized (SYNC_USER_INFO) {
			if(u8UserInfo == null) {
				// Only reached while the cache is null, so storage is read once per process until
				// the user is set to null again.
				String userInfoStr = StoreUtils.getString(U8SDK.getInstance().getApplication(), "U8_USER_INFO");
				if (!TextUtils.isEmpty(userInfoStr)) {
					// The stored value is the JSON written by setU8UserInfo, so the two must keep
					// using the same key and the same Gson mapping.
					u8UserInfo = new Gson().fromJson(userInfoStr, U8UserInfo.class);
				}
			}

			return u8UserInfo;
		}
	}

	public synchronized void setU8UserInfo(U8UserInfo u8UserInfo) {
		synchronized (SYNC_USER_INFO) {
			this.u8UserInfo = u8UserInfo;
			// A null user is saved as an empty string, which getU8UserInfo treats as "no user" and
			// leaves the cache null.
			StoreUtils.putString(U8SDK.getInstance().getApplication(), "U8_USER_INFO"
					, this.u8UserInfo == null?"":new Gson().toJson(this.u8UserInfo));
		}
	}

	public Long getAccountId() {
		// Reads the field directly instead of calling getU8UserInfo, so it returns 0 until the
		// user has been set or loaded in this process.
		if(this.u8UserInfo != null) {
			return this.u8UserInfo.getAccountId();
		}
		return 0L;
	}

	public boolean isNeedShowBindCustom() {
		U8UserInfo u8UserInfo = getU8UserInfo();
		// True only when a user exists, getIsFirstPay() is 0 and the platform list is present but
		// empty; a null list gives false here, while isVisitor treats a null list as a visitor.
		if(u8UserInfo != null && u8UserInfo.getIsFirstPay() == 0 &&
				(u8UserInfo.getPlatformLists() != null && u8UserInfo.getPlatformLists().isEmpty())) {
			return true;
		}
		return false;
	}

	//是否登录成功
	public boolean isLogin() {
		// An account id of 0, including the default when no user is cached, counts as not logged
		// in.
		return getAccountId() != 0;
	}

	public boolean isVisitor() {
		U8UserInfo u8UserInfo = getU8UserInfo();
		// A missing user, a null platform list or an empty one all count as a visitor.
		return u8UserInfo == null || u8UserInfo.getPlatformLists() == null ||
				u8UserInfo.getPlatformLists().isEmpty();
	}


	public void showToast(String tag, String message) {
		// The tag is resolved through ResourceHelper with the application context and the message
		// is appended as given, for example tag "pay_fail" and message "timeout" show the resolved
		// tag string followed by ":timeout".
		ToastUtil.show(ResourceHelper.getString(getApplication(), tag) + ":" + message);
	}

	public void showToast(String message) {
		// Unlike the two-argument form, the message itself is resolved through ResourceHelper
		// before it is shown.
		ToastUtil.show(ResourceHelper.getString(getApplication(), message));
	}

}

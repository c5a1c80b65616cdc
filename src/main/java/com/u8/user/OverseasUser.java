/*
 * Coordinates the overseas account features through one shared instance. initSDK builds the float
 * ball, starts UserHelper and reports init success or failure to U8SDK. Login, bind, switch,
 * logout and account-center requests are then forwarded to UserHelper, with dialogs posted to the
 * main thread. Two review paths report their outcome through U8SDK.onResult. The float ball
 * manager is the only state held; it is built once and reused, either in initSDK or on the first
 * showFloatOrHide.
 */
package com.u8.user;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8Code;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.DensityUtil;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.SDKTools;
import com.u8.sdk.utils.task.Worker;
import com.u8.user.entity.CommonDialogBuilder;
import com.u8.user.floatball.BackGroudSeletor;
import com.u8.user.floatball.FloatBallCfg;
import com.u8.user.floatball.FloatBallManager;
import com.u8.user.helper.UserHelper;
import com.u8.user.impl.DialogPageType;
import com.u8.user.impl.IDialogListener;
import com.u8.user.ui.AccountCommonTipDialog;

public class OverseasUser {

	/**
	 * Null until initFloatBall runs; both initFloatBall and showFloatOrHide check it, so the ball
	 * is built only once.
	 */
	private FloatBallManager mFloatballManager;

	/**
	 * Holder class: the instance is created when getInstance first loads this class, so one object
	 * serves every caller.
	 */
	private static class OverseasSDKHandler {
		private static final OverseasUser instance = new OverseasUser();
	}

	public static OverseasUser getInstance() {
		return OverseasSDKHandler.instance;
	}

	/**
	 * Steps run in order and stop at the first throw. Any Throwable, errors included, is logged
	 * and becomes onInitFail with its message, so onInitSuccess is reported only when both the
	 * float ball and UserHelper initialise.
	 */
	public void initSDK() {
		try {
			initFloatBall();
			UserHelper.getInstance().init();
			U8SDK.getInstance().onInitSuccess();
		}catch (Throwable e){
			LogUtil.e("CustomSDK initSDk exception",e);
			U8SDK.getInstance().onInitFail(e.getMessage());
		}
	}

	public boolean isPlatformBind(String platformType) {
		return UserHelper.getInstance().isPlatformBind(platformType);
	}

	/**
	 * 调用指定类型登录
	 * @param platformType
	 */
	public void loginCustom(String platformType) {
		LogUtil.d("loginCustom by platform type:" + platformType);
		this.loginByPlatform(platformType);
	}

	private void loginByPlatform(String loginType) {
		// Only "fb" and "gg" start a login; any other value is only logged. A null type would
		// throw NullPointerException from the string switch, which OverseasUserImpl checks for
		// first.
		switch (loginType){
			case "fb":
				faceBookLogin();
				break;
			case "gg":
				googlePlayLogin();
				break;
				default:
					LogUtil.e("loginByPlatform fail, platform type is not supported:" + loginType);
					break;
		}
	}

	public void switchAccount() {
		UserHelper.getInstance().switchAccount();
	}

	public void faceBookLogin() {
		UserHelper.getInstance().facebookLogin();
	}

	public void googlePlayLogin() {
		UserHelper.getInstance().checkLoginGooglePlayService();
	}
	
	/**
	 * Returns at once if the manager exists, so repeated calls keep the first ball. The ball is 45
	 * dp wide, converted to pixels, anchored right-centre, and a tap opens the account center.
	 */
	private void initFloatBall(){
		if(mFloatballManager != null){
			return;
		}
		int mWidth = DensityUtil.dip2px(U8SDK.getInstance().getContext(), 45.0F);

		Drawable normalDrawable = BackGroudSeletor.getdrawble("u8_ic_float_ball", U8SDK.getInstance().getContext());
		
		FloatBallCfg ballCfg = new FloatBallCfg(mWidth, normalDrawable, FloatBallCfg.Gravity.RIGHT_CENTER);
		
		mFloatballManager = new FloatBallManager(U8SDK.getInstance().getContext(), ballCfg);
		
		mFloatballManager.setOnFloatBallClickListener(this::showAccountInfo);
	}
	
	/**
	 * 游客登录
	 */
	public void visitLogin() {
		this.checkLogin();
	}
	
	/**
	 * The sdk_login_start event is recorded with empty params before the auto-login check starts,
	 * so it is logged even if the check throws.
	 */
	public void checkLogin(){
		SDKParams params = new SDKParams();
		UserHelper.getInstance().customEvent("sdk_login_start",params);
		UserHelper.getInstance().doCheckAutoLogin();
	}

	/**
	 * 显示用户中心
	 */
	public void showAccountInfo() {
		// Posted to the main thread because this shows a dialog and callers may be on any thread.
		U8SDK.getInstance().runOnMainThread(() -> UserHelper.getInstance().showDialog(DialogPageType.ACCOUNT_CENTER));
	}

	/**
	 * 显示账号绑定流程
	 */
	public void showBindDialog(){
		U8SDK.getInstance().runOnMainThread(new Worker() {
			@Override
			public void work(Object... objects) {
				// Resets the from-account-center flag before showing the bind page.
				UserHelper.getInstance().setFromAccountCenter(false);
				UserHelper.getInstance().showDialog(DialogPageType.ACCOUNT_BIND);
			}
		});
	}

	/**
	 * 注销当前账号
	 */
	public void logout(){

		// Does nothing when U8SDK reports no logged-in user, so UserHelper.logout only runs for an
		// active session.
		if(!U8SDK.getInstance().isLogin()){
			return;
		}
		
		UserHelper.getInstance().logout();
	}

	/**
	 * Play内功能评价（Play功能）
	 * @param activity 上下文
	 */
	public void onReviewFlow(Activity activity){
		ReviewManager manager = ReviewManagerFactory.create(activity);
		Task<ReviewInfo> request = manager.requestReviewFlow();
		// On success the ReviewInfo launches the in-app review, and its completion is reported as
		// CODE_REVIEW_FLOW_SUCCESS. On failure the exception message, or "NULL" when there is
		// none, is sent as CODE_REVIEW_FLOW_FAIL.
		request.addOnCompleteListener(task -> {
			if(task.isSuccessful()){
				LogUtil.d("启动评价成功 task：" + task);
				// We can get the ReviewInfo object
				ReviewInfo reviewInfo = task.getResult();
				Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
				flow.addOnCompleteListener(resultTask -> U8SDK.getInstance().onResult(U8Code.CODE_REVIEW_FLOW_SUCCESS, resultTask.toString()));
			}else {
				String error = task.getException() != null ? task.getException().getMessage() : "NULL";
				U8SDK.getInstance().onResult(U8Code.CODE_REVIEW_FLOW_FAIL, error);
				LogUtil.d("启动评价失败 错误为：" + error);
			}
		});
	}

	/**
	 * 自定义评价窗口（SDK自定义）
	 * @param activity 上下文
	 */
	public void onReviewFlowCustom(Activity activity){
		// Two-button tip dialog whose texts come from string resources looked up by name; its
		// button handling is set in getAccountCommonTipDialog.
		CommonDialogBuilder builder = new CommonDialogBuilder();
		builder.setTitle(ResourceHelper.getString(activity, "R.string.u8_account_tips_title"));
		builder.setDes(ResourceHelper.getString(activity, "R.string.u8_overseas_review_dialog_des"));
		builder.setTxtOneButton(ResourceHelper.getString(activity, "R.string.u8_overseas_review_dialog_btn_one"));
		builder.setTxtTwoButton(ResourceHelper.getString(activity, "R.string.u8_overseas_review_dialog_btn_two"));
		AccountCommonTipDialog dialog = getAccountCommonTipDialog(activity, builder);
		dialog.show();
	}

	private static AccountCommonTipDialog getAccountCommonTipDialog(Activity activity,CommonDialogBuilder builder){
		AccountCommonTipDialog dialog = new AccountCommonTipDialog(builder);
		dialog.setListener(new IDialogListener<AccountCommonTipDialog>() {
			@Override
			public void onButtonClick(AccountCommonTipDialog dialog, ButtonType type) {
				// Button ONE reports success and opens the store page without dismissing the
				// dialog; any other button dismisses it and reports cancel.
				if(type == ButtonType.ONE){
					U8SDK.getInstance().onResult(U8Code.CODE_REVIEW_FLOW_SUCCESS, "jump google play details");
					SDKTools.openGooglePlay(activity);
				}else{
					dialog.dismiss();
					U8SDK.getInstance().onResult(U8Code.CODE_REVIEW_FLOW_FAIL, "cancel");
				}
			}

			@Override
			public void onGoBack(AccountCommonTipDialog dialog) {

			}
		});
		return dialog;
	}

	/**
	 * 显示或隐藏悬浮球
	 * @param isShow 是否显示悬浮球
	 */
	public void showFloatOrHide(boolean isShow){
		// Builds the manager lazily, so show or hide still works if initSDK was not called or
		// failed before the ball was made.
		if(mFloatballManager == null){
			initFloatBall();
		}
		if(isShow){
			mFloatballManager.show();
		}else{
			mFloatballManager.hide();
		}
	}

}

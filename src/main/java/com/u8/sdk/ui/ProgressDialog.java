/*
 * Shows a full-screen, non-cancellable loading dialog built from the SDK context, with an optional
 * text message. The constructor builds the dialog and binds its views. show and dismiss never
 * touch the dialog on the caller's thread; both post work to a handler on the main looper, and
 * dismiss waits 300 ms. Once dismiss has run, the handler is cleared, so an instance cannot be
 * shown again and a fresh one is needed.
 */
package com.u8.sdk.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.DensityUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.task.Worker;

/** 
  * @ClassName: ProgressDialog 
  * @Description: 屏幕中间显示的弹出框
  */
public class ProgressDialog {

	private TextView tvContent;
	private LinearLayout llContentBg;
	private CustomDialog dialog;
	private Handler mHandler;

	public ProgressDialog() {
		if (dialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(
					U8SDK.getInstance().getContext());
			// Width and height are taken from the screen size, so the dialog covers the whole
			// screen. Touching outside it does not close it.
			dialog = builder
					.cancelTouchOut(false)
					.setCustomView(ResourceHelper.getIdentifier(
							U8SDK.getInstance().getContext(),
							"R.layout.u8_domestic_dialog_progressbar"))
					.heightDimenRes(DensityUtil.getScreenHeight(U8SDK.getInstance().getContext()))
					.widthDimenRes(DensityUtil.getScreenWidth(U8SDK.getInstance().getContext()))
					.style(ResourceHelper.getIdentifier(U8SDK.getInstance()
							.getContext(), "R.style.u8_alpha_dialog"))
					.build();
			initUI(builder);
		}
	}

	/**
	 * Must run after build so the builder can find the inflated views. Either view field stays
	 * null if its id is missing from the layout, and setContent checks for that.
	 */
	private void initUI(CustomDialog.Builder builder) {
		int tv_progress_content = ResourceHelper.getIdentifier(U8SDK
				.getInstance().getContext(), "R.id.u8_dialog_progress_tv");
		int ll_dialog_bg = ResourceHelper.getIdentifier(U8SDK.getInstance()
				.getContext(), "R.id.u8_dialog_progress_bg");

		tvContent = (TextView) builder.findViewDialogById(tv_progress_content);
		llContentBg = (LinearLayout) builder.findViewDialogById(ll_dialog_bg);

		// Bound to the main looper so show and dismiss can be called from any thread while the
		// dialog is still changed on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 自定义内容展示
	 * 
	 * @param content
	 */
	public ProgressDialog setContent(String content) {
		// A null or empty message leaves the view untouched, so the text and its background stay
		// as the layout defines them.
		if(TextUtils.isEmpty(content)){
			return this;
		}
		if (tvContent != null) {
			tvContent.setText(content);
			tvContent.setVisibility(View.VISIBLE);
		}

		// The background drawable is applied only together with a message, so a dialog with no
		// message keeps the background from the layout.
		if (llContentBg != null) {
			Drawable background = ResourceHelper.getDrawable(U8SDK
					.getInstance().getContext(),
					"R.drawable.u8_domestic_dialog_progress_bg");
			llContentBg.setBackground(background);
		}

		return this;
	}

	/**
	 * open
	 */
	public void show() {
		// The isShowing check runs on the caller's thread before posting. After dismiss has
		// cleared mHandler, this does nothing.
		if (dialog != null && !dialog.isShowing()) {
			if (mHandler != null) {
				mHandler.post(new Worker() {

					@Override
					public void work(Object... args) {
						dialog.show();
					}
				});
			}
		}
	}

	/**
	 * close; posted after a pending show, so a show that has not run yet is closed too
	 */
	public void dismiss() {
		if (dialog != null) {
			if (mHandler != null) {
				mHandler.postDelayed(new Worker() {

					@Override
					public void work(Object... args) {
						dialog.dismiss();
						// Clearing the handler here is what makes later show and dismiss calls on
						// this instance do nothing.
						if (mHandler != null) {
							mHandler.removeCallbacks(null);
							mHandler = null;
						}
					}
				}, 300L);
			}
		}
	}
}

/*
 * Shows a non-cancelable agreement dialog with two protocol links, an agree button and an exit
 * control, sized to the screen width. The static showDialog entry point builds the dialog, stores
 * the listener, comma-separated URL value and orientation, then calls doShow, which displays an
 * inner AlertDialog and fills it through initWebView. Agreeing closes that alert and calls the
 * listener's onAgreed; cancelling finishes the activity and ends the process.
 */
package com.u8.sdk.permission2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.u8.sdk.permission.IProtocolListener;
import com.u8.sdk.permission.U8ProtocolActivity;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;

import java.lang.ref.WeakReference;

/**
 * Although this class extends Dialog, the visible window is the AlertDialog held in ad; the Dialog
 * itself is not shown by this code.
 */
public class U8Protocol2Dialog extends Dialog {

	private String protocolUrl;
	private String userUrl;
	private String privateUrl;
	/**
	 * Each use calls get() with no null check, so the activity must still be alive when the dialog
	 * is shown or clicked.
	 */
	private final WeakReference<Activity> context;
	private final AlertDialog ad;
	private IProtocolListener listener;
	private String orientation;

	/**
	 * Cancel and outside-touch are both disabled so the alert can only be left through the agree
	 * or exit controls.
	 */
	public U8Protocol2Dialog(Activity context, int theme) {
		super(context, theme);
		this.context = new WeakReference<Activity>(context);
		ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
		Window window =  ad.getWindow();
		if (window != null) {
			window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		}
	}
	
	private void doShow() {
		ad.show();

		Window window = ad.getWindow();
		if(window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();

			WindowManager wm = (WindowManager) context.get().getSystemService(Context.WINDOW_SERVICE);

			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			// The width is a fraction of the display width, for example 1080 px wide at 0.9 gives
			// lp.width 972, and 1920 px in landscape at 0.6 gives 1152.
			float widthRatio = 0.9F;
			if("landscape".equalsIgnoreCase(orientation)) {
				widthRatio = 0.6F;
			}

			lp.width = (int) (dm.widthPixels * widthRatio);

			window.setAttributes(lp);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// The custom layout is set after show so the alert's own layout, installed on first
			// show, does not replace it.
			window.setContentView(ResourceHelper.getIdentifier(context.get(), "R.layout.u8_protocol2_dialog_layout"));
		}

		initWebView(window);
	}

	private void initWebView(Window window) {

		String[] urls = protocolUrl.split(",");

		Button okBtn = (Button) ResourceHelper.getViewByWindow(window, "R.id.u8_protocol_ok");
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRequestPermission();
			}
		});

		final TextView cancelTv = (TextView) ResourceHelper.getViewByWindow(window, "R.id.u8_protocol_cancel");
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//退出应用
				cancelTv.postDelayed(new Runnable() {
					@Override
					public void run() {
						context.get().finish();
						System.exit(0);
					}
				}, 500);
			}
		});

		// The value is comma-separated: "a,b" gives user link a and private link b, and later
		// entries are ignored. A single entry serves both links.
		if(urls.length >= 2) {
			userUrl = urls[0];
			privateUrl = urls[1];
		}else if(urls.length == 1) {
			userUrl = urls[0];
			privateUrl = urls[0];
		}

		TextView descTv = (TextView) ResourceHelper.getViewByWindow(window, "R.id.u8_protocol_desc");

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String str = ResourceHelper.getString(window.getContext(), "R.string.u8_protocol_desc");
		ssb.append(str);

		ClickableSpan userClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				U8ProtocolActivity.showProtocol(context.get(), userUrl);
			}
		};

		ClickableSpan privateClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				U8ProtocolActivity.showProtocol(context.get(), privateUrl);
			}
		};

		// The link ranges are fixed offsets 24 to 32 and 33 to 41 into the description string, so
		// that resource must be at least 41 characters with the two link texts at exactly those
		// positions.
		ssb.setSpan(userClickableSpan , 24, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(privateClickableSpan, 33, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		descTv.setText(ssb);

		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#5098cd")), 24, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#5098cd")), 33, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

//使其生效, 文本可以滚动。
		descTv.setMovementMethod(LinkMovementMethod.getInstance());
		descTv.setText(ssb);
	}
	

	/**
	 * The alert is closed before onAgreed runs, so the listener works with the dialog already
	 * gone.
	 */
	private void doRequestPermission(){
		this.dismiss();
		if(listener != null) {
			listener.onAgreed();
		}
	}
	
	@Override
	public void dismiss() {
		// Guarding against exceptions lets dismiss be called when the alert is not showing or its
		// window is gone.
		if(ad == null) {
			return;
		}
		try {
			ad.dismiss();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void showDialog(Activity context, String protocolUrl, String orientation, IProtocolListener listener) {
		LogUtil.d("show permission dialog. the protocol url is :" + protocolUrl);
			U8Protocol2Dialog dialog = new U8Protocol2Dialog(context, ResourceHelper.getIdentifier(context, "R.style.u8_permission_dialog"));
			dialog.listener = listener;
			dialog.protocolUrl = protocolUrl;
			dialog.orientation = orientation;

			// With no listener the dialog is built but never shown, since agreeing would have
			// nothing to notify.
			if(listener == null) {
				return;
			}
			dialog.doShow();
	}
}

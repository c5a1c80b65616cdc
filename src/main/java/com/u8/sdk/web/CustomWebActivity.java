/*
 * Shows a web page whose url, title and isFull come from the launching intent. It builds a
 * CustomWebView at runtime, registers CustomJSBridge as "WebSdk" and sets CustomCallBack before
 * loading the URL into the layout container. The back key, back press and back button all use
 * handleWebGoBack, which walks web history first and finishes the activity when none is left.
 * onDestroy tears the WebView down.
 */
package com.u8.sdk.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u8.sdk.ui.BaseActivity;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;

public class CustomWebActivity extends BaseActivity {

    private boolean isFull;
    private ViewGroup rlError;
    private ProgressBar progressBar;
    private String url, title;
    private CustomWebView webView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.url = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");
        // Defaults to false, so the title bar shows unless the intent asks for full screen.
        this.isFull = getIntent().getBooleanExtra("isFull", false);
        setContentView(ResourceHelper.getIdentifier(this, "R.layout.u8_domestic_account_dialog_custom_web"));

        initView();
        initListener();
    }

    private void initView() {
        try {
            LinearLayout llWeb = findViewById(ResourceHelper.getIdentifier(this, "R.id.u8_custom_webview_layout"));
            ViewGroup wvTitleBar = findViewById(ResourceHelper.getIdentifier(this, "R.id.u8_webview_titlebar"));
            wvTitleBar.setVisibility(isFull ? View.GONE : View.VISIBLE);
            TextView tvTitle = findViewById(ResourceHelper.getIdentifier(this, "R.id.u8_webview_title"));
            if(!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            progressBar = findViewById(ResourceHelper.getIdentifier(this, "R.id.u8_webview_progress_pb"));
            rlError = findViewById(ResourceHelper.getIdentifier(this, "R.id.u8_webview_error_layout"));
            // Built with the application context rather than the activity.
            webView = new CustomWebView(getApplicationContext());
            // Registered before loadUrl, so the WebSdk object is present on the first page the
            // callback's script targets.
            webView.addJavascriptInterface(new CustomJSBridge(this, webView), "WebSdk");
            webView.setCallBack(new CustomCallBack(this, progressBar, rlError, webView));
            webView.loadUrl(url);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            llWeb.addView(webView, layoutParams);
        } catch (Throwable e) {
            LogUtil.e("CustomWebActivity, init view failed.exception", e);
        }
    }

    private void initListener() {
        if(rlError != null){
            // Tapping the error view shows progress and reloads. Because the callback cleared
            // lastStartUrl on error, the same URL passes its duplicate check and hides the error
            // view again.
            rlError.setOnClickListener(v -> {
                    if(progressBar != null){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if(webView != null){
                    webView.reload();
                }
            });
        }

        View back = findViewById(ResourceHelper.getIdentifier(this, "R.id.u8_webview_back"));
        back.setOnClickListener(v -> handleWebGoBack());

        View close = findViewById(ResourceHelper.getIdentifier(this, "R.id.u8_webview_close"));
        close.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        try{
            // The WebView is cleared, pointed at about:blank, freed and destroyed, then the field
            // is nulled so later back handling simply finishes. Any Throwable is swallowed so
            // super.onDestroy always runs.
            if(webView != null){
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.freeMemory();
                webView.destroy();
                webView = null;
            }

            rlError = null;
            progressBar = null;
        }catch (Throwable e){}

        super.onDestroy();
    }

    public void onBackPressed() {
        handleWebGoBack();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not also finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleWebGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleWebGoBack(){
        if(webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}

package com.u8.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.ProgressBar;

import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.ToastUtil;
import com.u8.sdk.utils.task.TaskManager;
import com.u8.sdk.utils.task.Worker;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.List;

public class CustomCallBack implements IWebCallBack {

    private final WeakReference<CustomWebView> webView;
    /**
     * isFinish starts true so the first onPageStarted shows the loading state. isStart marks a
     * load whose 80% hook has not fired yet.
     */
    private boolean isFinish = true, isStart;
    private final WeakReference<ProgressBar> progressBar;
    private final WeakReference<ViewGroup> rlError;
    private final WeakReference<Activity> _activity;
    /**
     * Reset to "" on error, and empty URLs return early, so a reload of the failed URL is no
     * longer filtered as a duplicate.
     */
    private String lastStartUrl; // 最后加载的地址

    public CustomCallBack(Activity activity, ProgressBar progressBar, ViewGroup rlError, CustomWebView webView){
        this._activity = new WeakReference<>(activity);
        this.webView = new WeakReference<>(webView);
        this.progressBar = new WeakReference<>(progressBar);
        this.rlError = new WeakReference<>(rlError);
    }

    @Override
    public void onPageStarted(String url) {
        LogUtil.d("<CustomCallBack> onPageStarted..." + url);
        isStart = true;

        LogUtil.d("<CustomCallBack> ***********  跳转   ************:" + url + ", isFinish: " + isFinish);

        if(TextUtils.isEmpty(url)) { // 不能为空
            LogUtil.d("<CustomCallBack> onPageStarted 地址为空");
            return;
        }

        // A repeated start for the same URL returns here, after isStart was already set true
        // above.
        if(lastStartUrl != null && lastStartUrl.equals(url)) { // 防止重复连接
            LogUtil.d("<CustomCallBack> onPageStarted 过滤相同地址: " + lastStartUrl);
            return;
        }

        lastStartUrl = url;

        // Views are reset only when the previous load counts as finished. A redirect arriving
        // mid-load only updates lastStartUrl.
        if(isFinish) {
            isFinish = false;

            if(progressBar.get() != null) {
                progressBar.get().setVisibility(View.VISIBLE);
            }

            if(rlError.get() != null) {
                rlError.get().setVisibility(View.GONE);
            }
            if(webView.get() != null) {
                webView.get().setVisibility(View.VISIBLE);
            }

            LogUtil.e("<CustomCallBack> ***********  新页面开始加载   ************:" + url);
        }
    }

    @Override
    public void onPageFinished(String url) {
        LogUtil.d("<CustomCallBack> onPageFinished..." + url);
        isFinish = true;
        progressBar.get().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(int newProgress) {
        LogUtil.d("<CustomCallBack> 页面加载进度..." + newProgress + "%");

        progressBar.get().setProgress(newProgress);

        // With progress 10, 50, 85, 100, the flags flip at 85 and the script is injected once. At
        // 100 isStart is already false, so nothing repeats until the next onPageStarted.
        if(isStart && newProgress >= 80){
            isStart = false;
            isFinish = true;
            checkPageFinishState();
        }
    }

    /**
     * The script checks document.body. If present, it calls WebSdk.handlePageFinish with the
     * current location at once. Otherwise it retries once after 5 seconds and logs through
     * WebSdk.print if the body is still empty. loadUrl is a WebView call, so it goes through
     * runOnUiThread.
     */
    private void checkPageFinishState() {
        TaskManager.getInstance().runOnUiThread(new Worker() {
            @Override
            public void work(Object... objects) {
                // document.body 为空时延时再通知页面加载完成
                String js = "javascript:null==document||null==document.body?(WebSdk.print(\"wait\"),"
                        + "setTimeout(function(){null!=document&&null!=document.body?(WebSdk.print(\"onRun 5\"),"
                        + "WebSdk.handlePageFinish(window.location.href)):WebSdk.print(\"document.body is empty, inject fail\")},5e3)):"
                        + "(WebSdk.print(\"onRun\"),WebSdk.handlePageFinish(window.location.href));";
                webView.get().loadUrl(js);
            }
        });
    }

    @Override
    public void onReceivedTitle(String title) {
        LogUtil.d("<CustomCallBack> 页面标题..." + title);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        LogUtil.e("<CustomCallBack> 页面加载错误...错误码:" + errorCode + ", 错误描述:" + description + ", url" + failingUrl);

        lastStartUrl = "";

        if(rlError.get() != null){
            rlError.get().setVisibility(View.VISIBLE);
        }

        if(webView.get() != null){
            webView.get().setVisibility(View.GONE);
        }

        // The toast text is looked up by resource name against the activity, which may already be
        // gone.
        ToastUtil.show(ResourceHelper.getString(_activity.get(), "R.string.u8_account_webview_error"));
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * 处理自定义URI Scheme
     * @param url
     */
    private boolean handleIntent(String url) {
        try {
            if ( _activity.get() != null && url.startsWith("intent://")) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                PackageManager packageManager = this.webView.get().getContext().getPackageManager();
                List<ResolveInfo> info = packageManager.queryIntentActivities(intent, 0);
                if (info.size() > 0) {
                    // A requestCode of -1 asks for no result.
                    _activity.get().startActivityIfNeeded(intent, -1);
                }
                return true;
            }
        } catch (URISyntaxException e) {
            LogUtil.w("<CustomCallBack> handle intent failed.exception: " + e.getMessage());
        }
        return false;
    }

    private boolean handleDeeplink(String url) {
        if ( _activity.get() != null && !url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                _activity.get().startActivity(intent);
            } catch (Exception e) {
                LogUtil.w("<CustomCallBack> handle deeplink failed.exception: " + e.getMessage());
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url, boolean isOpenWindow) {
        LogUtil.d("<CustomCallBack> shouldOverrideUrlLoading..." + url + ", isOpenWindow:" + isOpenWindow);

        // True stops the WebView from loading the URL. False lets http(s) pages load normally.
        if (handleIntent(url)) {
            return true;
        }

        return handleDeeplink(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        return null;
    }
}

/*
 * Exposes methods to page JavaScript: logging, toasts, an in-memory key-value map, persistent
 * values through SPUtil, back navigation, reading the current URL and closing the activity.
 * JavaScript interface calls arrive off the main thread, so methods that act on the WebView post
 * to a main-looper handler. handlePageFinish is the endpoint the callback's injected script calls.
 */
package com.u8.sdk.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.SPUtil;
import com.u8.sdk.utils.ToastUtil;
import com.u8.sdk.utils.task.Worker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

public class CustomJSBridge {
    /**
     * Kept only in memory for the bridge's lifetime, unlike getValue/putValue, which go through
     * SPUtil.
     */
    private final Map<String, String> data;
    private final CustomWebView webView;
    private final WeakReference<Activity> _activity;
    /**
     * Drops repeated page-finish reports. It is separate from the callback's lastStartUrl.
     */
    private String lastUrl;
    private final Handler handler;

    public CustomJSBridge(Activity activity, CustomWebView webView) {
        this.webView = webView;
        this._activity = new WeakReference<>(activity);
        data = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
    }

    @JavascriptInterface
    public void log(String s) {
        LogUtil.d("<CustomJSBridge> [<JS信息> [" + s + "]");
    }

    @JavascriptInterface
    public void print(String s) {
        LogUtil.d("<CustomJSBridge> [<JS重定向> [" + s + "]");
    }

    @JavascriptInterface
    public void showToast(String s) {
        ToastUtil.show(s);
        LogUtil.d("<CustomJSBridge> [<JS Toast 信息> [" + s + "]");
    }

    @JavascriptInterface
    public void handlePageFinish(String url) {

        // about: pages, such as the about:blank loaded in onDestroy, are not counted as loaded
        // pages.
        if (TextUtils.isEmpty(url) || url.startsWith("about:")) {
            LogUtil.d("<CustomJSBridge> handlePageFinish, url is : " + (TextUtils.isEmpty(url) ? "空" : url) + ", 非页面加载完成");
            return;
        }

        if (lastUrl != null && lastUrl.equals(url)) {
            LogUtil.d("<CustomJSBridge> 过滤重复连接..." + lastUrl);
            return;
        }

        lastUrl = url;

        LogUtil.d("<CustomJSBridge> ***********  页面加载完成  ************:" + url);
    }

    @JavascriptInterface
    public String get(String key, String defaultValue) {
        String result = data.get(key);
        // An empty stored value counts as missing: after put("k", ""), get("k", "d") returns "d".
        if(TextUtils.isEmpty(result)) {
            result = defaultValue;
        }

        return result;
    }

    @JavascriptInterface
    public void put(String key, String val) {
        data.put(key, val);
    }

    @JavascriptInterface
    public String getValue(String key, String defaultValue) {
        // SPUtil returns an Object that is cast to String for the page.
        return (String) SPUtil.getInstance().get(key, defaultValue);
    }

    @JavascriptInterface
    public void putValue(String key, String val) {
        SPUtil.getInstance().put(key, val);
    }


    @JavascriptInterface
    public void goBack() {
        // Posted to the main thread, so JavaScript gets control back before the navigation
        // happens.
        handler.post(new Worker() {
            @Override
            public void work(Object... objects) {
                if(null != webView && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    @JavascriptInterface
    public String getCurrentUrl() {
        if (webView != null) {
            // WebView methods run on the UI thread; the page's call waits for the answer there.
            FutureTask<String> url = new FutureTask<>(webView::getUrl);
            handler.post(url);
            try {
                // Any failure while waiting yields null, the same as when there is no WebView.
                return url.get();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @JavascriptInterface
    public void close() {
        // The activity is held weakly. Once it is gone, close does nothing.
        if(_activity == null || _activity.get() == null) {
            return;
        }

        _activity.get().finish();
    }
}

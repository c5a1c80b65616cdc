/*
 * Sets up a WebView with JavaScript and DOM storage on, and forwards each page, progress, title,
 * error, download and touch event to one IWebCallBack. Every hook reads the callBack field when
 * the event fires, so the callback may be set or replaced after construction. With no callback
 * set, the WebView keeps its default behaviour.
 */
package com.u8.sdk.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView with JavaScript on that hands its page, progress, download and touch events to an
 * IWebCallBack.
 */
public class CustomWebView extends WebView {
    /**
     * Null until setCallBack is called; each forwarder checks it first.
     */
    private IWebCallBack callBack;

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callBack != null) callBack.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callBack != null) callBack.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only this older error overload is forwarded, with its code, description and
                // failing URL.
                if (callBack != null) callBack.onReceivedError(errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // False lets the WebView load the URL itself; this path always passes false for
                // isOpenWindow.
                return callBack != null && callBack.shouldOverrideUrlLoading(request.getUrl().toString(), false);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A null response lets the WebView fetch the resource over the network as usual.
                return callBack == null ? null : callBack.shouldInterceptRequest(request.getUrl().toString());
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (callBack != null) callBack.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callBack != null) callBack.onReceivedTitle(title);
            }
        });
        // Without a callback, a download request is dropped.
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (callBack != null) callBack.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
        });
    }

    public void setCallBack(IWebCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A callback that returns true consumes the touch, and the WebView's own handling is
        // skipped.
        if (callBack != null && callBack.onTouchEvent(event)) return true;
        return super.onTouchEvent(event);
    }
}

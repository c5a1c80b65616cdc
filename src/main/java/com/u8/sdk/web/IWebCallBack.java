/*
 * Receives the events CustomWebView forwards, one method for each WebView hook.
 */
package com.u8.sdk.web;

import android.view.MotionEvent;
import android.webkit.WebResourceResponse;

public interface IWebCallBack {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    boolean onTouchEvent(MotionEvent event);

    /**
     * Returning true stops the WebView from loading the URL itself.
     */
    boolean shouldOverrideUrlLoading(String url, boolean isOpenWindow);

    /**
     * Return null to let the WebView load the resource normally.
     */
    WebResourceResponse shouldInterceptRequest(String url);
}

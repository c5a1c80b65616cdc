/*
 * The three mutually exclusive outcomes of OkHttpUtils.post, one per request, always delivered on
 * the main thread.
 */
package com.u8.sdk.http.callback;

public interface NetworkCallback {
    /**
     * Transport failure, HTTP error status or unreadable answer.
     */
    void error(String msg);

    /**
     * The server answered with a code other than 0.
     */
    void errorApi(int code, String msg);

    /**
     * The "data" of a successful answer as JSON text, "" when absent.
     */
    void successful(String content);
}

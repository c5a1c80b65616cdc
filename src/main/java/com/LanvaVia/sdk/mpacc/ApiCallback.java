package com.lanvavia.sdk.mpacc;

/**
 * Answer of every MpAccApi call, implemented by the C# side through a proxy.
 */
public interface ApiCallback {
    void onSuccess(String json);

    void onError(String code, String message, String stacktrace);
}

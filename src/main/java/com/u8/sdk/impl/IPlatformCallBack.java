/*
 * Generic outcome callback tagged with the platform type that produced it.
 */
package com.u8.sdk.impl;

public interface IPlatformCallBack<T> {
    void onSuccess(String platformType, T result);

    void onCancel(String platformType);

    void onError(String platformType, String message);
}

/*
 * Download plugin contract: fetch a URL, optionally forced and optionally resumable.
 */
package com.u8.sdk.impl;

public interface IDownload {
    boolean isSupportMethod(String methodName);

    void download(String url, boolean isForce, boolean resumeSupport);
}

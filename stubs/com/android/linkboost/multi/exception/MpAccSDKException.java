// Stand-in for the linkboost client's exception (the real SDK can't be had here).
package com.android.linkboost.multi.exception;

public class MpAccSDKException extends Exception {
    private final String errorCode;
    private final String requestId;

    public MpAccSDKException(String errorCode, String requestId, String message) {
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }
}

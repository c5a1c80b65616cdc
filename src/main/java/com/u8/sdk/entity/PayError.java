/*
 * Carries a payment failure as three strings: errCode, platformCode and errMsg. They can be set by
 * the full constructor, by setters or directly, since the fields are public. The no-argument
 * constructor leaves all three null.
 */
package com.u8.sdk.entity;

public class PayError {
    public String errCode;
    public String platformCode;
    public String errMsg;

    public PayError() {
    }

    public PayError(String errCode, String platformCode, String errMsg) {
        this.errCode = errCode;
        this.platformCode = platformCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}

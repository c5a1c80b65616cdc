/*
 * Converts a BillingResult into a PayError for the caller. errCode holds the caller's stage code,
 * platformCode holds the Billing response code as a string, and errMsg holds a readable message.
 * For example, ITEM_ALREADY_OWNED with an empty debug message and methodType "202" gives errCode
 * "202", platformCode "7" and errMsg "item already owned".
 */
package com.u8.pay.helper;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.u8.sdk.entity.PayError;

public class ErrorInfoHelper {
    /**
     * 根据结果返回错误信息
     *
     * @param methodType 错误类型码
     * @param result     billing 请求结果
     * @return PayError 信息
     */
    public static PayError getPayErrorInfo(String methodType, BillingResult result) {
        String errMsg;
        // USER_CANCELED always gets the fixed message and ignores the debug message. Each other
        // listed code uses the debug message when there is one and its own fallback otherwise. Any
        // code not listed, OK among them, gets "default".
        switch (result.getResponseCode()) {
            case BillingClient.BillingResponseCode.USER_CANCELED:
                errMsg = "取消支付";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                errMsg = getPurchasesErrMsg(result.getDebugMessage(), "service unavailable");
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                errMsg = getPurchasesErrMsg(result.getDebugMessage(), "billing unavailable");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                errMsg = getPurchasesErrMsg(result.getDebugMessage(), "item unavailable");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                errMsg = getPurchasesErrMsg(result.getDebugMessage(), "developer error");
                break;
            case BillingClient.BillingResponseCode.ERROR:
                errMsg = getPurchasesErrMsg(result.getDebugMessage(), "ERROR");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                errMsg = getPurchasesErrMsg(result.getDebugMessage(), "item already owned");
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                errMsg = getPurchasesErrMsg(result.getDebugMessage(), "item not owned");
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                errMsg = getPurchasesErrMsg(result.getDebugMessage(), "feature not supported");
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                errMsg = getPurchasesErrMsg(result.getDebugMessage(), "service disconnected");
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                errMsg = getPurchasesErrMsg(result.getDebugMessage(), "service timeout");
                break;
            default:
                errMsg = "default";
                break;
        }
        PayError error = new PayError();
        error.setErrCode(methodType);
        error.setPlatformCode(String.valueOf(result.getResponseCode()));
        error.setErrMsg(errMsg);
        return error;
    }

    /**
     * 校验 debugMessage 信息，为空时返回第二个参数
     *
     * @param debugMessage debugMessage 信息，可能为空
     * @param msg          默认msg
     * @return 信息
     */
    private static String getPurchasesErrMsg(String debugMessage, String msg) {
        // TextUtils.isEmpty is true for both null and "", so either falls back to msg. A message
        // made only of whitespace is returned unchanged.
        if (TextUtils.isEmpty(debugMessage)) {
            return msg;
        } else {
            return debugMessage;
        }
    }
}

/*
 * String stage codes, suitable as the methodType argument of ErrorInfoHelper.getPayErrorInfo. The
 * 100s cover order create and verify, the 200s cover Google connect, query, purchase and consume,
 * and 900 covers the SDK.
 */
package com.u8.pay.helper;

public class GooglePayCodeType {
    public static final String SDK = "900";
    public static final String SERVICE_ORDER_CREATE = "100";
    public static final String SERVICE_ORDER_VERIFY = "101";
    public static final String GOOGLE_SERVICE_CONNECT = "200";
    public static final String GOOGLE_PRODUCT_QUERY = "201";
    public static final String GOOGLE_PRODUCT_PURCHASES = "202";
    public static final String GOOGLE_PURCHASES_CONSUME = "203";
}

/*
 * Relative endpoint paths, which resolve to "/order/v3/create" and "/order/v3/googlepay/validate".
 */
package com.u8.pay.http;

public class ApiService {
    private static final String VERSION = "v3";
    private static final String MODULE_PLAY = "/order/";
    public static final String ORDER_CREATE = MODULE_PLAY + VERSION + "/create";
    public static final String ORDER_VALIDATE = MODULE_PLAY + VERSION + "/googlepay/validate";
}

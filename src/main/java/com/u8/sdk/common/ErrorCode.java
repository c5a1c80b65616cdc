package com.u8.sdk.common;

/**
 * String codes grouped by range: 101xx order service, 102xx Google Pay.
 */
public class ErrorCode {

    /**
     * Generic payment SDK failure, kept outside the 101xx and 102xx groups.
     */
    public static final String PAY_SDK = "10900";

    /* 创建订单异常 */
    public static final String PAY_SERVICE_ORDER_CREATE = "10100";

    /* 订单验证异常 */
    public static final String PAY_SERVICE_ORDER_VERIFY = "10101";

    /* google pay 连接异常*/
    public static final String PAY_GOOGLE_SERVICE_CONNECT = "10200";

    /* google pay 查询商品异常 */
    public static final String PAY_GOOGLE_PRODUCT_QUERY = "10201";

    /* google pay 拉起支付异常 */
    public static final String PAY_GOOGLE_PRODUCT_PURCHASES = "10202";

    /* google pay 消耗异常 */
    public static final String PAY_GOOGLE_PURCHASES_CONSUME = "10203";

    /* google pay 支付回调异常*/
    public static final String PAY_GOOGLE_PAY_BACK = "10204";

}

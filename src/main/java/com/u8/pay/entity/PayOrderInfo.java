package com.u8.pay.entity;

/**
 * The server's answer to an order creation.
 */
public class PayOrderInfo {
    private String order_id;

    public String getOrderId() {
        return order_id;
    }
}

/*
 * Collects one purchase's product ID, order ID, token, time and its acknowledged and auto-renewing
 * flags through setters. toString emits them as Gson JSON. The long and boolean fields always
 * appear, as 0 and false when unset, while unset strings are left out.
 */
package com.u8.sdk.entity.pay;

import com.google.gson.Gson;

public class PurchasesResult {
    private String productId;
    private String orderId;
    private String purchaseToken;
    /**
     * Stored exactly as given; this class converts no time units.
     */
    private long purchaseTime;
    private boolean acknowledged;
    private boolean autoRenewing;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

/*
 * Adapts the consume callback so that the originating Purchase and an isRetry flag arrive
 * alongside the result and the purchase token reported by the library. The subclass receives all
 * four values in one call.
 */
package com.u8.pay.impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

/**
 * Google商品消耗 回调
 */
public abstract class GoogleConsumeResponseListener implements ConsumeResponseListener {
    private final Purchase purchase;
    private final boolean isRetry;

    public GoogleConsumeResponseListener(Purchase purchase, boolean isRetry) {
        this.purchase = purchase;
        this.isRetry = isRetry;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // The token comes from the library's callback, and the Purchase from construction. Both
        // are passed on as they are, without being compared.
        onConsumeResponse(billingResult, purchaseToken, purchase, isRetry);
    }

    public abstract void onConsumeResponse(BillingResult billingResult, String purchaseToken, Purchase purchase, boolean isRetry);
}

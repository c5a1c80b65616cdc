/*
 * Adapts the acknowledge callback so that the Purchase being acknowledged and an isRetry flag
 * travel with the result. The Billing library reports only a BillingResult, so without this a
 * subclass could not tell which purchase the result is for.
 */
package com.u8.pay.impl;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * Google 购买确认 回调
 */
public abstract class GoogleAcknowledgePurchaseResponseListener implements AcknowledgePurchaseResponseListener {
    private final Purchase purchase;
    private final boolean isRetry;

    public GoogleAcknowledgePurchaseResponseListener(Purchase purchase, boolean isRetry) {
        this.purchase = purchase;
        this.isRetry = isRetry;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // isRetry is only passed through. This class never reads it to decide anything.
        onAcknowledgePurchaseResponse(billingResult, purchase, isRetry);
    }

    public abstract void onAcknowledgePurchaseResponse(BillingResult billingResult, Purchase purchase, boolean isRetry);
}

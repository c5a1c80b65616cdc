/*
 * Adapts the Billing library's two-argument product-details callback. The PayParams captured at
 * construction are forwarded along with the result, so a subclass receives the query result
 * together with the payment request it was made for.
 */
package com.u8.pay.impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.u8.sdk.entity.pay.PayParams;

import java.util.List;

public abstract class CheckProductDetailsResponseListener implements ProductDetailsResponseListener {
    private final PayParams payParams;

    public CheckProductDetailsResponseListener(PayParams payParams) {
        this.payParams = payParams;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        // The same PayParams instance is passed on every call, because it is fixed when the
        // listener is created.
        onProductDetailsResponse(billingResult, list, payParams);
    }

    public abstract void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list, PayParams payParams);
}

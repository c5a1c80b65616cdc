/*
 * Adapts the product-details callback so that the product type and the list of ids used for the
 * query arrive with the result. Each instance serves one query. A subclass can then, for example,
 * compare the requested ids with the returned details, or tell one product type's query from
 * another's.
 */
package com.u8.pay.impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/**
 * Google 查询商品回调
 */
public abstract class GoogleProductDetailsResponseListener implements ProductDetailsResponseListener {
    private final String productType;
    private final List<String> productInfoSourceList;

    public GoogleProductDetailsResponseListener(String productType, List<String> productInfoSourceList) {
        this.productType = productType;
        this.productInfoSourceList = productInfoSourceList;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        // The captured type and id list are passed by reference, so any change the caller makes to
        // that list afterwards is visible here.
        onProductDetailsResponse(billingResult, list, productType, productInfoSourceList);

    }

    public abstract void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list, String productType, List<String> productInfoSourceList);
}

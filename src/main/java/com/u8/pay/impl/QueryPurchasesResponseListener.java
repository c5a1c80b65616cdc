/*
 * Adapts the purchases-query callback so that the product type used for the query is forwarded
 * with the result list. The Billing library's callback carries no type, so this lets one subclass
 * handle queries for several types.
 */
package com.u8.pay.impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public abstract class QueryPurchasesResponseListener implements PurchasesResponseListener {
    private final String productType;

    public QueryPurchasesResponseListener(String productType) {
        this.productType = productType;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        onQueryPurchasesResponse(billingResult, list, productType);
    }

    public abstract void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list, String productType);
}

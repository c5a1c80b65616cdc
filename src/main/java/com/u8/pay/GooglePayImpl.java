/*
 * Implements IPay by handing each call to the GooglePayHelper singleton. The constructor
 * initialises the helper, so it is ready before any purchase or query goes through this object.
 * The two product queries differ only in the INAPP or SUBS product type they pass.
 */
package com.u8.pay;

import com.android.billingclient.api.BillingClient;
import com.u8.pay.helper.GooglePayHelper;
import com.u8.sdk.entity.pay.PayParams;
import com.u8.sdk.impl.IPay;

import java.util.List;

/**
 * The pay plugin (type 2): Google Play Billing through GooglePayHelper.
 */
public class GooglePayImpl implements IPay {

    public GooglePayImpl() {
        GooglePayHelper.getInstance().init();
    }

    @Override
    public void customPay(PayParams params) {
        GooglePayHelper.getInstance().googlePlayPay(params);
    }

    @Override
    public void queryProductDetailsAsync(List<String> productList) {
        GooglePayHelper.getInstance().checkProductDetailsAsync(productList, BillingClient.ProductType.INAPP);
    }

    @Override
    public void queryProductSubsDetailsAsync(List<String> productList) {
        GooglePayHelper.getInstance().checkProductDetailsAsync(productList, BillingClient.ProductType.SUBS);
    }

    @Override
    public void queryPurchasesSubsAsync() {
        GooglePayHelper.getInstance().queryPurchasesSubsAsync();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers true for any method name.
        return true;
    }
}

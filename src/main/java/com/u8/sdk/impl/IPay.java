/*
 * Payment plugin contract. It starts a purchase from PayParams, queries one-off and subscription
 * product details by id list, and queries owned subscriptions. The queries return void, so their
 * results come back elsewhere.
 */
package com.u8.sdk.impl;

import com.u8.sdk.entity.pay.PayParams;

import java.util.List;

public interface IPay {
    void customPay(PayParams params);

    void queryProductDetailsAsync(List<String> productList);

    void queryProductSubsDetailsAsync(List<String> productList);

    void queryPurchasesSubsAsync();

    boolean isSupportMethod(String methodName);
}

/*
 * Payment contract with two pay entries: full PayParams, or a currency alone.
 */
package com.u8.sdk.impl;

import com.u8.sdk.entity.pay.PayParams;

public interface IPayDLocal {
    boolean isSupportMethod(String methodName);

    void pay(PayParams params);

    void pay(String currency);
}

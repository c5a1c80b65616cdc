// Stand-in for Google Play Billing 7.x (billing is a service that is not rebuilt here).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String productId;
    private final String packageName;
    private final String orderId;
    private final String purchaseToken;
    private final long purchaseTime;
    private final boolean acknowledged;
    private final boolean autoRenewing;
    private final AccountIdentifiers accountIdentifiers;

    public Purchase(String productId, String packageName, String orderId, String purchaseToken, boolean acknowledged,
                    boolean autoRenewing, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.productId = productId;
        this.packageName = packageName;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        // Set to when this object was built, whereas Play Billing reads the order's time from
        // purchase JSON.
        this.purchaseTime = System.currentTimeMillis();
        this.acknowledged = acknowledged;
        this.autoRenewing = autoRenewing;
        // Always an object here, even when both ids are null; Play Billing then returns null.
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * Always PURCHASED, whereas Play Billing reports PENDING for purchases not yet paid.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    @Override
    public String toString() {
        return "Purchase{" + productId + ", order=" + orderId + ", token=" + purchaseToken + "}";
    }

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }
}

// Stand-in for Google Play Billing 7.x (billing is a service that is not rebuilt here).
package com.android.billingclient.api;

public class InAppMessageResult {
    public static final int NO_ACTION_NEEDED = 0;

    public int getResponseCode() {
        // Always no action needed.
        return NO_ACTION_NEEDED;
    }

    public String getPurchaseToken() {
        return null;
    }
}

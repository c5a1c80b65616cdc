// Stand-in for Google Play Billing 7.x (billing is a service that is not rebuilt here).
package com.android.billingclient.api;

public class InAppMessageParams {
    public interface InAppMessageCategoryId {
        int TRANSACTIONAL = 2;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The category is dropped here, whereas Play Billing keeps it.
         */
        public Builder addInAppMessageCategoryToShow(int category) {
            return this;
        }

        public InAppMessageParams build() {
            return new InAppMessageParams();
        }
    }
}

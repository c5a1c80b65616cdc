/*
 * Describes one subscription product for JSON output: ID, name, description and a list of offers.
 * Each offer holds a base plan, offer ID, offer token and a list of pricing phases. Only setters
 * exist. toString serializes the whole tree with Gson, nested classes included, keyed by field
 * names, so renaming a field changes the JSON the receiver sees.
 */
package com.u8.sdk.entity.pay;

import com.google.gson.Gson;

import java.util.List;

public class ProductQuerySubsResult {
    private String productID;
    private String productName;
    private String productDes;
    private List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /**
     * Static, so an offer needs no enclosing ProductQuerySubsResult instance.
     */
    public static class SubscriptionOfferDetails {
        private String basePlanId;
        private String offerId;
        private String offerIdToken;
        private List<PricingPhases> pricingPhasesList;

        public void setBasePlanId(String basePlanId) {
            this.basePlanId = basePlanId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public void setOfferIdToken(String offerIdToken) {
            this.offerIdToken = offerIdToken;
        }

        public void setPricingPhasesList(List<PricingPhases> pricingPhasesList) {
            this.pricingPhasesList = pricingPhasesList;
        }
    }

    /**
     * One pricing phase of an offer. cycleCount and recurrenceMode are ints, so they always appear
     * in the JSON, 0 when unset; the strings are left out when null.
     */
    public static class PricingPhases {
        private String price;
        private String currency;
        private String formattedPrice;
        private int cycleCount;
        private int recurrenceMode;
        private String period;

        public void setPrice(String price) {
            this.price = price;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setFormattedPrice(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public void setCycleCount(int cycleCount) {
            this.cycleCount = cycleCount;
        }

        public void setRecurrenceMode(int recurrenceMode) {
            this.recurrenceMode = recurrenceMode;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public void setSubscriptionOfferDetails(List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    /**
     * An unset offer list is null and left out of the JSON, while an empty list is written as [].
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

/*
 * Caches ProductDetails by product id, so details from an earlier query can be looked up later
 * without querying again.
 */
package com.u8.pay.helper;

import com.android.billingclient.api.ProductDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailsCacheHelper {
    /**
     * Entries are never removed. Saving details for an id that is already present replaces the
     * stored entry.
     */
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>();

    public ProductDetails getProductDetails(String productId) {
        // Returns null for an id that no save has stored.
        return productDetailsMap.get(productId);
    }

    public void saveProductDetails(List<ProductDetails> productDetailsList) {
        // A null or empty list leaves the existing entries untouched.
        if (productDetailsList == null || productDetailsList.isEmpty()) {
            return;
        }

        for (ProductDetails productDetails : productDetailsList) {
            productDetailsMap.put(productDetails.getProductId(), productDetails);
        }
    }
}

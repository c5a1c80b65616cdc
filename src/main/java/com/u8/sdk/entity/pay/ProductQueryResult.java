/*
 * Collects one queried product's ID, name, description, price, currency and formatted price
 * through setters. toString serializes the whole object with Gson into JSON keyed by the field
 * names, such as productID and productDes. Fields left null are omitted, as Gson does by default.
 */
package com.u8.sdk.entity.pay;

import com.google.gson.Gson;

public class ProductQueryResult {
    private String productID;
    private String productName;
    private String productDes;
    /**
     * A string, so it appears in the JSON as quoted text rather than a number.
     */
    private String price;
    private String currency;
    private String formattedPrice;

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

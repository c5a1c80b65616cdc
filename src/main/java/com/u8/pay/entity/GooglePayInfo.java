/*
 * Holds the identifiers that tie one Google Play purchase to a U8 order and account, as a mutable
 * bean with no validation. Every field starts as null, or as 0 for the account id, until its
 * setter is called.
 */
package com.u8.pay.entity;

public class GooglePayInfo {
    /**
     * U8订单信息
     */
    private String u8OrderId;

    /**
     * Google系统返回信息
     */
    private String googleToken;

    /**
     * Google商品id
     */
    private String googleProductId;

    /**
     * Google订单id
     */
    private String googleOrderId;

    /**
     * 购买用户
     */
    private long u8AccountId;

    public String getU8OrderId() {
        return u8OrderId;
    }

    public void setU8OrderId(String u8OrderId) {
        this.u8OrderId = u8OrderId;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public void setGoogleProductId(String googleProductId) {
        this.googleProductId = googleProductId;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public long getU8AccountId() {
        return u8AccountId;
    }

    public void setU8AccountId(long u8AccountId) {
        this.u8AccountId = u8AccountId;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, including the numeric account id, so an account
        // id of 42 prints as u8AccountId='42'. A null string field prints as 'null'.
        return "GooglePayInfo{" +
                "u8OrderId='" + u8OrderId + '\'' +
                ", googleToken='" + googleToken + '\'' +
                ", googleProductId='" + googleProductId + '\'' +
                ", googleOrderId='" + googleOrderId + '\'' +
                ", u8AccountId='" + u8AccountId + '\'' +
                '}';
    }
}

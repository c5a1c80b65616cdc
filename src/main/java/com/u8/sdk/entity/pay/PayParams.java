/*
 * Holds one purchase request as plain fields, with no checks or defaults. It covers product
 * identity and type, subscription base plan and offer, name and description, notify URL, an
 * extension string, role and server details, balance and currency. Strings left unset are null and
 * ints are zero. Each setter stores its argument unchanged, and each getter returns what was
 * stored.
 */
package com.u8.sdk.entity.pay;

public class PayParams {
    private String payType;
    /**
     * Kept as an int; this class converts no units, so whatever scale the caller uses is kept as
     * is.
     */
    private int price;
    private String productId;
    private String productType;
    private String subsBasePlanId;
    private String subsOfferId;
    private String productName;
    private String productDesc;
    private String payNotifyUrl;
    /**
     * Free-form extra text carried with the order; this class neither parses nor checks its
     * format.
     */
    private String extension;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String roleVip;
    private int serverId;
    private String serverName;
    private int balance;
    private String currency;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSubsBasePlanId() {
        return subsBasePlanId;
    }

    public void setSubsBasePlanId(String subsBasePlanId) {
        this.subsBasePlanId = subsBasePlanId;
    }

    public String getSubsOfferId() {
        return subsOfferId;
    }

    public void setSubsOfferId(String subsOfferId) {
        this.subsOfferId = subsOfferId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }
}

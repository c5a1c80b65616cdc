/*
 * Carries a player's role, account, push and spending details as a mutable bean and serializes
 * them into a flat JSONObject keyed by the field names. Every field except pushPlatformType is a
 * String, so numeric-looking data such as level, gold or total_pay_amount travels as JSON strings
 * and is not validated here. Callers fill the fields through the setters and then call
 * toJsonObject.
 */
package com.u8.sdk.entity.aihelp;

import org.json.JSONObject;

public class U8AiHelpInfo {
    private String roleId;/*角色ID*/
    private String roleName;/*角色名*/
    private String serverId;/*服务器ID*/
    private String userTags;/*玩家标签*/
    private String pushToken;/*推送Token*/
    /**
     * This is the only numeric field. It defaults to 0 when never set and, unlike the others, is
     * written to JSON as a number.
     */
    private int pushPlatformType;/*推送平台类型*/
    /**
     * From here on the snake_case fields keep their underscores both in accessor names
     * (getU8_account_id) and in JSON keys, while the fields above use camelCase keys.
     */
    private String u8_account_id; /*U8登录账号Id*/
    private String u8_account_create_time; /*U8登录账号创建时间*/
    private String role_create_time; /*角色创建时间*/
    private String language; /*游戏语言*/
    private String level; /*游戏等级*/
    /**
     * Kept as a String, so an amount like "6.99" passes through as text with no rounding or
     * parsing.
     */
    private String total_pay_amount; /*总充值金额*/
    private  String total_pay_times; /*总充值次数*/
    private String gold; /* 游戏币*/
    private String gem; /*钻石*/


    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUserTags() {
        return userTags;
    }

    public void setUserTags(String userTags) {
        this.userTags = userTags;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public int getPushPlatformType() {
        return pushPlatformType;
    }

    public void setPushPlatformType(int pushPlatformType) {
        this.pushPlatformType = pushPlatformType;
    }

    public String getU8_account_id() {
        return u8_account_id;
    }

    public void setU8_account_id(String u8_account_id) {
        this.u8_account_id = u8_account_id;
    }

    public String getU8_account_create_time() {
        return u8_account_create_time;
    }

    public void setU8_account_create_time(String u8_account_create_time) {
        this.u8_account_create_time = u8_account_create_time;
    }

    public String getRole_create_time() {
        return role_create_time;
    }

    public void setRole_create_time(String role_create_time) {
        this.role_create_time = role_create_time;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTotal_pay_amount() {
        return total_pay_amount;
    }

    public void setTotal_pay_amount(String total_pay_amount) {
        this.total_pay_amount = total_pay_amount;
    }

    public String getTotal_pay_times() {
        return total_pay_times;
    }

    public void setTotal_pay_times(String total_pay_times) {
        this.total_pay_times = total_pay_times;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGem() {
        return gem;
    }

    public void setGem(String gem) {
        this.gem = gem;
    }

    /**
     * Each call builds a fresh object from the current field values, in the same order as the
     * field declarations. If a put throws, the stack trace is printed and null is returned instead
     * of a partly filled object, so the result must be null-checked before use.
     */
    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("roleId",roleId);
            obj.put("roleName",roleName);
            obj.put("serverId",serverId);
            obj.put("userTags",userTags);
            obj.put("pushToken",pushToken);
            obj.put("pushPlatformType",pushPlatformType);
            obj.put("u8_account_id",u8_account_id);
            obj.put("u8_account_create_time",u8_account_create_time);
            obj.put("role_create_time",role_create_time);
            obj.put("language",language);
            obj.put("level",level);
            obj.put("total_pay_amount",total_pay_amount);
            obj.put("total_pay_times",total_pay_times);
            obj.put("gold",gold);
            obj.put("gem",gem);
            return obj;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}

/*
 * Read-only account record with no setters or constructor, so its private fields can only be
 * filled reflectively, for example by Gson. Gson's default naming uses these snake_case field
 * names as JSON keys.
 */
package com.u8.sdk.entity.user;

import com.google.gson.Gson;

import java.util.List;

/**
 * The U8 account as the server answers it; toString gives it as JSON.
 */
public class U8UserInfo {
    /**
     * Boxed Long, so an unset account id stays null instead of reading as 0.
     */
    private Long account_id;
    private String access_token;
    private String platform_type;
    private String platform;
    /**
     * Nothing here initializes the list, so it may be null; check it before iterating.
     */
    private List<PlatformInfo> platform_lists;
    /**
     * The int flags read as 0 when never set.
     */
    private int is_first_pay;
    private String faq_url;
    private int adjust_report_type;

    public static class PlatformInfo {
        private String platform_type;
        private String platform_id;

        public String getPlatformType() {
            return platform_type;
        }

        public String getPlatformId() {
            return platform_id;
        }
    }

    public Long getAccountId() {
        return account_id;
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getPlatformType() {
        return platform_type;
    }

    public String getPlatform() {
        return platform;
    }

    public List<PlatformInfo> getPlatformLists() {
        return platform_lists;
    }

    public int getIsFirstPay() {
        return is_first_pay;
    }

    public String getFaqUrl() {
        return faq_url;
    }

    public int getAdjustReportType() {
        return adjust_report_type;
    }

    @Override
    public String toString() {
        // Builds a fresh Gson on every call. The output uses the snake_case field names, and
        // Gson's default omits null fields.
        return new Gson().toJson(this);
    }
}

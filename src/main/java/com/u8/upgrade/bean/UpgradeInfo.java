/*
 * Holds the fields of an upgrade answer and exposes them through getters only.
 */
package com.u8.upgrade.bean;

/**
 * The server's upgrade answer.
 */
public class UpgradeInfo {
    /**
     * No setter or constructor assigns these fields, so each stays false, 0 or null unless it is
     * filled from outside the class.
     */
    private boolean is_ignored;
    private int version_code;
    private String upgrade_content;
    private boolean is_force;
    private String update_url;
    private int update_type;

    public boolean isIgnored() {
        return is_ignored;
    }

    public int getVersionCode() {
        return version_code;
    }

    public String getUpgradeContent() {
        return upgrade_content;
    }

    public boolean isForce() {
        return is_force;
    }

    public String getUpdateUrl() {
        return update_url;
    }

    public int getUpdateType() {
        return update_type;
    }
}

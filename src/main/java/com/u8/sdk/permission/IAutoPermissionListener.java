/*
 * Outcome of U8AutoPermission's request: success, or every requested permission together with
 * those still denied.
 */
package com.u8.sdk.permission;

public interface IAutoPermissionListener {
    void onAutoPermissionSuccess();

    void onAutoPermissionFailed(String[] allPermissions, String[] noPermissions);
}

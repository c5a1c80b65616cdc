/*
 * Selects which flow IUser.onReviewFlow runs for a given activity.
 */
package com.u8.sdk.entity.user;

/**
 * API: the store's in-app review flow; CUSTOM: the SDK's own review dialog.
 */
public enum ReviewType {
    API,
    CUSTOM
}

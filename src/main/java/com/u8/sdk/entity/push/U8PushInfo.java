/*
 * Empty holder type that IPush.getPushNotificationIntentParams returns; it has no fields.
 */
package com.u8.sdk.entity.push;

public class U8PushInfo {
}

/*
 * Empty native ad type with no fields or methods.
 */
package com.u8.sdk.entity.ad;

public class NativeAdData {
}

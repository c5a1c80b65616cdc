/*
 * String keys naming the two payment channels, google and dlocal.
 */
package com.u8.sdk.common;

public class PayType {

    public static final String GOOGLE = "google";

    public static final String D_LOCAL = "dlocal";

}

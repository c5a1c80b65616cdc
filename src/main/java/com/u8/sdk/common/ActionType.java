package com.u8.sdk.common;

/**
 * Action 标识
 */
public class ActionType {

    // ShuShu Action
    public static final String SS = "ShuShuAction";
    // Adjust Action
    public static final String ADJUST = "AdjustAction";
    // Apps flyer Action
    public static final String APPSFLYER = "AppsflyerAction";
    /**
     * Identifier string for the Firebase Analytics action.
     */
    public static final String FIREBASE = "FirebaseAnalyticsAction";

    //热云
    public static final String RY = "RNAction";

}

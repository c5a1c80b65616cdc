package com.lanvavia.sdk.mpacc;

import java.util.ArrayList;

/**
 * Acceleration events for the C# side, with the path details as JSON text.
 */
public interface AccCallbackJson {
    boolean needPathDetails();

    void onAccDataUpdate(long txSpeed, long rxSpeed, String pathDetailsJson);

    void onSummaryInfoUpdate(String speedInfo);

    void onNetworkStateChanged(int state, boolean lowSpeed, String message);

    void onAccSuccess(ArrayList<String> reqId, String msgType, int nodeId);

    void onAccFail(ArrayList<String> reqId, int statusCode);
}

// Stand-in for the linkboost client's acceleration callback (the real SDK can't be had here).
package com.android.linkboost.multi;

import java.util.ArrayList;

public interface AccCallback {
    void onAccDataUpdate(long txSpeed, long rxSpeed, ArrayList<PathDetail> pathDetails);

    void onSummaryInfoUpdate(String speedInfo);

    void onNetworkStateChanged(int state, boolean lowSpeed, String message);

    void onAccSuccess(ArrayList<String> reqId, String msgType, int nodeId);

    void onAccFail(ArrayList<String> reqId, int statusCode);
}

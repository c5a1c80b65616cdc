// Stand-in for the linkboost client's register callback (the real SDK can't be had here).
package com.android.linkboost.multi;

public interface RegisterCallback {
    void onRegisterResult(boolean success, int nodeType);
}

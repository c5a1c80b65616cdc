// Stand-in for the Adjust SDK (its served build lacks a member the code uses, and it reports to its
// maker's servers).
package com.adjust.sdk;

public interface OnGoogleAdIdReadListener {
    void onGoogleAdIdRead(String googleAdId);
}

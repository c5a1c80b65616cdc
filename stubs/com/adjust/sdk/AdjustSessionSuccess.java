// Stand-in for the Adjust SDK (its served build lacks a member the code uses, and it reports to its
// maker's servers).
package com.adjust.sdk;

public class AdjustSessionSuccess {
    public final String message;

    public AdjustSessionSuccess(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdjustSessionSuccess{" + message + "}";
    }
}

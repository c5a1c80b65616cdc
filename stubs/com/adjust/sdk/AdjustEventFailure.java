// Stand-in for the Adjust SDK (its served build lacks a member the code uses, and it reports to its
// maker's servers).
package com.adjust.sdk;

public class AdjustEventFailure {
    public final String message;

    public AdjustEventFailure(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdjustEventFailure{" + message + "}";
    }
}

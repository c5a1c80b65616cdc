// Stand-in for the Adjust SDK (its served build lacks a member the code uses, and it reports to its
// maker's servers).
package com.adjust.sdk;

public class AdjustEventSuccess {
    public final String message;

    public AdjustEventSuccess(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdjustEventSuccess{" + message + "}";
    }
}

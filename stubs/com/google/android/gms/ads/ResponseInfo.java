// Stand-in for Google Mobile Ads (ads are a service that is not rebuilt here).
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        // Fixed here; a real response names the adapter that served it.
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    @Override
    public String toString() {
        return "ResponseInfo{" + getMediationAdapterClassName() + "}";
    }
}

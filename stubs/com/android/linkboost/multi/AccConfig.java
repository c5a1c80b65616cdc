// Stand-in for the linkboost acceleration client's config (the real SDK can't be had here).
package com.android.linkboost.multi;

public class AccConfig {
    private int socksPort;

    public int getSocksPort() {
        return socksPort;
    }

    public void setSocksPort(int socksPort) {
        this.socksPort = socksPort;
    }
}

// Stand-in for the linkboost client's path detail (the real SDK can't be had here).
package com.android.linkboost.multi;

public class PathDetail {
    public String networkType;
    public int socksPort;

    public PathDetail(String networkType, int socksPort) {
        this.networkType = networkType;
        this.socksPort = socksPort;
    }
}

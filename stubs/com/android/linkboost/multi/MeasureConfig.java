// Stand-in for the linkboost client's measure config (the real SDK can't be had here).
package com.android.linkboost.multi;

public class MeasureConfig {
    public int durationSeconds;
}

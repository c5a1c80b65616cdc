// Stand-in for the linkboost client's measure callback (the real SDK can't be had here).
package com.android.linkboost.multi;

public interface MeasureCallback {
    void onMeasureStateChanged(boolean measuring);
}

/*
 * A Runnable that keeps at most one pending post on a View at a time, tracked by a scheduled flag.
 */
package com.u8.user.floatball.runner;

import android.view.View;

public abstract class OnceRunnable implements Runnable {
    private boolean mScheduled;

    @Override
    public final void run() {
        onRun();
        // The flag is cleared only after onRun returns, so a postSelf call made from inside onRun
        // is ignored.
        mScheduled = false;
    }

    public void postSelf(View view) {
        postDelaySelf(view, 0);
    }

    public void postDelaySelf(View view, int delay) {
        if (!mScheduled) {
            view.postDelayed(this, delay);
            mScheduled = true;
        }
    }

    public boolean isRunning() {
        return mScheduled;
    }

    public void removeSelf(View view) {
        mScheduled = false;
        view.removeCallbacks(this);
    }

    public abstract void onRun();
}

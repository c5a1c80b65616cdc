/*
 * Animates a linear scroll from a start point by an offset. It posts itself on the carrier for
 * each frame, reports each step's previous and current position, and then signals completion.
 */
package com.u8.user.floatball.runner;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class ScrollRunner implements Runnable {
    private ICarrier mCarrier;
    private int lastX;
    private int lastY;
    private int mDuration = 250;

    private Scroller mScroller;

    public ScrollRunner(ICarrier carrier) {
        this.mCarrier = carrier;
        mScroller = new Scroller(carrier.getContext(), new LinearInterpolator());
    }

    public void start(int dx, int dy) {
        start(dx, dy, mDuration);
    }

    public void start(int dx, int dy, int duration) {
        // Offsets start from 0,0, so the reported positions are relative to the animation's
        // origin.
        start(0, 0, dx, dy, duration);
    }

    public void start(int x, int y, int dx, int dy) {
        start(x, y, dx, dy, mDuration);
    }

    public void start(int x, int y, int dx, int dy, int duration) {
        // The duration is saved as the new default: after start(dx, dy, 500), later start(dx, dy)
        // calls also last 500 ms.
        mDuration = duration;
        mScroller.startScroll(x, y, dx, dy, duration);
        // Removing before posting keeps a single pending frame, so restarting mid-scroll replaces
        // the running animation.
        mCarrier.removeCallbacks(this);
        mCarrier.post(this);
        lastX = x;
        lastY = y;
    }

    public boolean isRunning() {
        return !mScroller.isFinished();
    }

    @Override
    public void run() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            this.mCarrier.onMove(lastX, lastY, x, y);
            this.mCarrier.post(this);

            lastX = x;
            lastY = y;
        } else {
            this.mCarrier.removeCallbacks(this);
            this.mCarrier.onDone();
        }
    }
}

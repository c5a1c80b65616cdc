/*
 * Schedules scroll frames and receives each step's previous and new position, then completion.
 */
package com.u8.user.floatball.runner;

import android.content.Context;

public interface ICarrier {

    Context getContext();

    boolean post(Runnable runnable);

    boolean removeCallbacks(Runnable runnable);

    void onMove(int lastX, int lastY, int x, int y);

    void onDone();
}

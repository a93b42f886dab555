/*
 * Counts down on the main looper by posting one Runnable every 1000 ms. start resets remaining
 * from the configured seconds. Each tick decrements it and calls onTick while it is above zero, or
 * onFinish once it reaches zero, after which nothing is posted again. cancel and stop remove the
 * pending tick; release also drops the callback.
 */
package com.taltalia.e.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down whole seconds on the main thread: onTick(remaining) each second, then onFinish at 0.
 */
public class CountDownTimer {
    public interface Callback {
        void onTick(int seconds);

        void onFinish();
    }

    public interface CountDownTimerCallback extends Callback {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks finds and removes the pending post.
     */
    private final Runnable tick = this::tick;
    private Callback callback;
    private int seconds;
    private int remaining;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setCount(int count) {
        setSeconds(count);
    }

    public void setDuration(int duration) {
        setSeconds(duration);
    }

    public void start() {
        // Removing first keeps a restart from running two chains of ticks at once.
        handler.removeCallbacks(tick);
        remaining = seconds;
        handler.postDelayed(tick, 1000);
    }

    private void tick() {
        // Example: seconds 3 reports 2, then 1, then onFinish; seconds 0 or 1 go straight to
        // onFinish after one second.
        remaining--;
        if (remaining > 0) {
            if (callback != null) callback.onTick(remaining);
            handler.postDelayed(tick, 1000);
        } else if (callback != null) {
            callback.onFinish();
        }
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public void stop() {
        cancel();
    }

    public void release() {
        cancel();
        callback = null;
    }
}

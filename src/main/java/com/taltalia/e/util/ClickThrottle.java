package com.taltalia.e.util;

import android.os.SystemClock;

/**
 * Lets one action through per interval: a call less than the interval after the last accepted one
 * reports true (throttled) and is not recorded.
 */
public class ClickThrottle {
    private final long interval;
    private long last = -1;

    public ClickThrottle(long interval) {
        this.interval = interval;
    }

    public boolean isThrottled() {
        long now = SystemClock.elapsedRealtime();
        if (last >= 0 && now - last < interval) return true;
        last = now;
        return false;
    }

    public boolean filter() {
        return isThrottled();
    }

    public boolean isBlocked() {
        return isThrottled();
    }

    public boolean isFastClick() {
        return isThrottled();
    }

    public boolean isFrequent() {
        return isThrottled();
    }
}

package com.baidu.searchbox.live.utils;

import android.os.SystemClock;

/**
 * Tells a repeated click within a short time from a new one.
 */
public final class FastClickHelper {
    private static final long INTERVAL = 500L;
    private static long sLastClick;

    private FastClickHelper() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClick < INTERVAL;
        if (!fast) {
            sLastClick = now;
        }
        return fast;
    }
}

package com.baidu.searchbox.live.utils;

import android.os.SystemClock;

/**
 * Tells a double click (a second click within the interval) from a single one.
 */
public final class FastDoubleClickUtils {
    private static final long DEFAULT_INTERVAL = 800L;
    private static long sLastClick;

    private FastDoubleClickUtils() {
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClick < interval;
        sLastClick = now;
        return fast;
    }
}

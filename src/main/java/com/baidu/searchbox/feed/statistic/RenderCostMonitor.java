package com.baidu.searchbox.feed.statistic;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds up the time feed row views spend in measure, layout and draw, per view class and phase.
 */
public final class RenderCostMonitor {
    private static final RenderCostMonitor INSTANCE = new RenderCostMonitor();
    private final Map<String, Long> mCosts = new HashMap<>();

    private RenderCostMonitor() {
    }

    public static RenderCostMonitor getInstance() {
        return INSTANCE;
    }

    public static long getTime() {
        return SystemClock.elapsedRealtimeNanos();
    }

    /** Milliseconds between two getTime() readings. */
    public static long getElapsedTime(long start, long end) {
        return (end - start) / 1000000L;
    }

    public synchronized void updateStatistic(String viewClass, String phase, long cost, String feedId) {
        String key = viewClass + "#" + phase;
        Long total = mCosts.get(key);
        mCosts.put(key, (total == null ? 0L : total) + cost);
    }
}

/*
 * Detects repeated clicks by comparing the current time with the previous call's time, kept in one
 * static field shared by all callers.
 */
package com.baidu.ugc.utils;

/**
 * 实现连续性点击
 */
public class ActionUtil {

    private static final int TIME_INTERVAL = 1500;

    private static long lastTime;

    /**
     * @return 是否是连续性点击
     */
    public static boolean isForceClick() {
        long currentTime = System.currentTimeMillis();
        // Within 1500 ms counts as repeated; the stored time is refreshed either way.
        if ((currentTime - lastTime) < TIME_INTERVAL) {
            lastTime = System.currentTimeMillis();
            return true;
        }
        lastTime = System.currentTimeMillis();
        return false;
    }
}

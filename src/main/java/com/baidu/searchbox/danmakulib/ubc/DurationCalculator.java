/*
 * Measures accumulated active time in milliseconds across start, pause, resume and stop, using the
 * imported SystemClock's uptimeMillis. Time is added to mDurationMs only when a running segment
 * closes on pause or stop, and mLastStartTimeMs marks where the open segment began. Pause and
 * resume do nothing outside a started session, and stopTimer then just returns the last total.
 */
package com.baidu.searchbox.danmakulib.ubc;

import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.danmakulib.danmaku.util.SystemClock;

public class DurationCalculator {

    public static final String TAG = "DurationCalculator";

    private boolean mIsStarted;
    private boolean mIsPaused;
    private long mDurationMs;
    private long mLastStartTimeMs;

    /**
     * Adds the length of the open segment, so it must only run while a segment is open. Otherwise
     * time since the last start would be counted twice.
     */
    private void updateDuration() {
        long currentTimeMs = SystemClock.uptimeMillis();
        if (AppConfig.isDebug()) {
            String msg = "before: duration = " + mDurationMs;
        }
        mDurationMs += currentTimeMs - mLastStartTimeMs;
        if (AppConfig.isDebug()) {
            String msg = "after: duration = " + mDurationMs;
        }
    }

    public void pauseTimer() {
        if (!mIsStarted) {
            return;
        }
        if (!mIsPaused) {
            mIsPaused = true;
            if (AppConfig.isDebug()) {
                String msg = "===========pause timer [" + SystemClock.uptimeMillis() + "]===========";
            }
            updateDuration();
        }
    }

    public void resumeTimer() {
        if (!mIsStarted) {
            return;
        }
        if (mIsPaused) {
            mIsPaused = false;
            mLastStartTimeMs = SystemClock.uptimeMillis();
            if (AppConfig.isDebug()) {
                String msg = "===========resume timer [" + mLastStartTimeMs + "]===========";
                msg = "after: duration = " + mDurationMs;
            }
        }
    }

    /**
     * A second start while running is ignored, so it never resets a running total.
     */
    public void startTimer() {
        if (mIsStarted) {
            return;
        }
        mDurationMs = 0;
        mIsPaused = false;
        mIsStarted = true;
        mLastStartTimeMs = SystemClock.uptimeMillis();
        if (AppConfig.isDebug()) {
            String msg = "===========start timer [" + mLastStartTimeMs + "]===========";
        }
    }

    /**
     * Example: start at 1000, pause at 1500 (total 500), resume at 3000, stop at 3200 gives 700.
     * If stopped while paused, resumeTimer first reopens a segment at now, so updateDuration adds
     * about 0 and the paused time is not counted.
     */
    public long stopTimer() {
        if (!mIsStarted) {
            return mDurationMs;
        }
        resumeTimer();
        if (AppConfig.isDebug()) {
            String msg = "===========end timer [" + SystemClock.uptimeMillis() + "]===========";
        }
        updateDuration();
        mIsStarted = false;
        return mDurationMs;
    }

}

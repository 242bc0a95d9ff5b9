/*
 * Abstract timer that runs for a set duration and reports progress through an Android Handler.
 * start posts a message at once, and each handled message works out the remaining time from
 * elapsedRealtime, records the elapsed time, then either calls onTick and reposts itself after the
 * interval or calls onFinish. pause drops the pending message and saves the remaining time, which
 * restartFromPause hands back to start. The public methods and the handler all lock the timer
 * instance.
 */
package com.baidu.searchbox.feed.tab.model;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountUpTimer {

    public boolean isStop = false;
    public boolean isPause = false;
    /**
     * Remaining milliseconds saved by pause and passed back to start by restartFromPause.
     */
    public long mPauseTimeInFuture;

    public boolean isPause() {
        return isPause;
    }

    public boolean isStop() {
        return isStop;
    }

    public static class CountUpTimerStatus {
        public boolean shouldPause;
        public boolean shouldResume;

        public CountUpTimerStatus() {
            shouldPause = false;
            shouldResume = false;
        }
    }

    public long mMillisInFuture;
    public long mStopTimeInFuture;

    public final long mCountUpInterval;
    public long mElapsedTime;

    /**
     * @param countUpInterval The interval along the way to receive onTick callbacks
     */
    public CountUpTimer(long millisInFuture, long countUpInterval) {
        mMillisInFuture = millisInFuture;
        mCountUpInterval = countUpInterval;
    }

    /**
     * Callback fired on regular interval.
     * @param millisElaped The amount of time until finished.
     */
    public abstract void onTick(long millisElaped);

    public void setElapsedTime(long time) {
        mElapsedTime = time;
    }

    public long getElapsedTime (){
        return mElapsedTime;
    }
    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * A zero or negative total calls onFinish at once and schedules nothing. Removing MSG before
     * posting keeps a second start from running two tick chains side by side.
     */
    public synchronized CountUpTimer start(long totalTimeMillis) {
        isStop = false;
        isPause = false;
        if (totalTimeMillis <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + totalTimeMillis;
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public final synchronized void  start() {
        setElapsedTime(0); // reset the time which has elapsed for new play
        this.start(mMillisInFuture);
    }


    public final synchronized void restart() {
        setElapsedTime(0); // reset the time which has elapsed for new play
        this.start(mMillisInFuture);
    }

    public final synchronized void pause() {
        if (isStop || isPause) {
            return;
        }
        isPause = true;
        mPauseTimeInFuture = mStopTimeInFuture - SystemClock.elapsedRealtime();
        mHandler.removeMessages(MSG);
    }

    public synchronized void restartFromPause() {
        if (isStop || !isPause) {
            return;
        }
        isPause = false;
        // the left time for start timer;
        this.start(mPauseTimeInFuture);
    }

    public final synchronized void stop() {
        isStop = true;
        mHandler.removeMessages(MSG);
    }

    public static final int MSG = 1;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the timer.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountUpTimer.this) {
                if (isStop || isPause) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                // Elapsed is measured against the full duration, so it stays right after a resume:
                // with 10000 ms in total and 4000 ms left at pause, the first tick after resuming
                // records 10000 - 4000 = 6000.
                setElapsedTime(mMillisInFuture - millisLeft);
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    // onTick receives the remaining milliseconds, not the elapsed time.
                    onTick(millisLeft);
                    sendMessageDelayed(obtainMessage(MSG), mCountUpInterval);
                }
            }
        }
    };
}

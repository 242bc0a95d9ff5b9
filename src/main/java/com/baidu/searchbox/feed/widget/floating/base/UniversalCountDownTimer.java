/*
 * Drives a countdown by posting one Runnable to a main-looper Handler. start sets a deadline on
 * the elapsed-realtime clock, each tick reports the time left and posts itself again, and pause
 * and resume save and restore the time left. The tick checks mRunning and mPaused before acting,
 * and every state change removes the pending tick first.
 */
package com.baidu.searchbox.feed.widget.floating.base;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown on the main thread that can be paused and resumed: ticks every interval with the time
 * left, then finishes. start() always counts the whole (last set) duration again.
 */
public class UniversalCountDownTimer {
    private long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private long mMillisLeft;
    private boolean mRunning;
    private boolean mPaused;
    private StatusListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mPaused) {
                return;
            }
            // The time left is taken from the deadline on each tick, so late ticks do not drift.
            // With 10000 ms and a 1000 ms interval, a tick that runs 300 ms late reports 8700, not
            // 9000.
            long left = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mRunning = false;
                if (mListener != null) {
                    mListener.onFinish();
                }
                return;
            }
            if (mListener != null) {
                mListener.onTick(left);
            }
            // The last delay is cut to the time left, so onFinish comes close to the deadline
            // instead of up to a full interval late.
            mHandler.postDelayed(this, Math.min(mCountdownInterval, left));
        }
    };

    public UniversalCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public UniversalCountDownTimer setStausListener(StatusListener listener) {
        mListener = listener;
        return this;
    }

    public void setCountDownMillis(long millisInFuture) {
        mMillisInFuture = millisInFuture;
    }

    public synchronized void start() {
        mHandler.removeCallbacks(mTick);
        mRunning = true;
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
    }

    public synchronized void cancel() {
        mRunning = false;
        mPaused = false;
        mHandler.removeCallbacks(mTick);
    }

    public synchronized void pause() {
        if (!mRunning || mPaused) {
            return;
        }
        mPaused = true;
        // The time left is frozen here and turned back into a new deadline in resume, so the
        // paused time does not count.
        mMillisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
        mHandler.removeCallbacks(mTick);
    }

    public synchronized void resume() {
        if (!mRunning || !mPaused) {
            return;
        }
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisLeft;
        mHandler.post(mTick);
    }

    /** Hears the timer; override what is needed. */
    public abstract static class StatusListener {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
        }
    }
}

/*
 * Runs a countdown for a floating view and turns elapsed time into a 0 to 1 progress value that
 * subclasses draw through updateProgress. startCountDown sets the total and remaining time, then
 * runs one reused timer whose events go to an internal listener. That listener updates
 * mLeftCountTime and mCurrentProgress, calls the subclass hooks, then forwards the event to any
 * listener given to setStatusListener. Pause, resume and stop go straight to the timer and do
 * nothing before the first start.
 */
package com.baidu.searchbox.feed.widget.floating.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseGainGoldCountDownView extends FloatingOperationView implements IGainGoldCountDownView {
    public long mTotalCountTime;
    public long mLeftCountTime;
    public Context mContext;
    public float mCurrentProgress;
    private UniversalCountDownTimer mTimer;
    private UniversalCountDownTimer.StatusListener mDelegationListener;

    public BaseGainGoldCountDownView(@NonNull Context context) {
        this(context, null);
    }

    public BaseGainGoldCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void startCountDown(long countDownTime) {
        startCountDown(countDownTime,0);
    }

    @Override
    public long elapsedTimeMills() {
        // Before any start both fields are 0, so this returns 0.
        return mTotalCountTime - mLeftCountTime;
    }

    @Override
    public void stopCountDown() {
        if (mTimer == null) {
            return;
        }
        mTimer.cancel();
    }

    @Override
    public void pauseCountDown() {
        if (mTimer == null) {
            return;
        }
        mTimer.pause();
    }

    @Override
    public void resumeCountDown() {
        if (mTimer == null) {
            return;
        }
        mTimer.resume();
    }

    @Override
    public void setStatusListener(UniversalCountDownTimer.StatusListener delegationListener) {
        this.mDelegationListener = delegationListener;
    }

    @Override
    public void startCountDown(long countDownTime, long elapsedTimeMills) {
        mTotalCountTime = countDownTime;
        // Already elapsed time is subtracted so a restarted countdown continues where it left off;
        // e.g. 5000 total with 6000 elapsed gives -1000, which finishes at once with progress 1
        // and never starts the timer.
        mLeftCountTime = countDownTime - elapsedTimeMills;
        if (mLeftCountTime <= 0) {
            mTimerListener.onFinish();
            return;
        }
        // The timer is built once with a 100 ms tick and reused; later starts only reset its
        // duration before starting it again.
        if (mTimer == null) {
            mTimer = new UniversalCountDownTimer(mLeftCountTime, 100 /* fixed 100 ms */);
            mTimer.setStausListener(mTimerListener);
        }
        mTimer.setCountDownMillis(mLeftCountTime);
        mTimer.start();
    }

    abstract public void updateProgress();

    /**
     * call when count down finishes
     */
    abstract public void currentProgressFinish();

    private UniversalCountDownTimer.StatusListener mTimerListener = new UniversalCountDownTimer.StatusListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            mLeftCountTime = millisUntilFinished;
            // Fraction of the total already elapsed, e.g. total 10000 with 7500 left gives 0.25;
            // the timer only runs after a start with a positive remaining time.
            mCurrentProgress = (float) (mTotalCountTime - mLeftCountTime) / (float) mTotalCountTime;
            updateProgress();
            if (mDelegationListener != null) {
                mDelegationListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            mLeftCountTime = 0;
            mCurrentProgress = 1;
            updateProgress();
            currentProgressFinish();
            if (mDelegationListener != null) {
                mDelegationListener.onFinish();
            }
        }
    };
}

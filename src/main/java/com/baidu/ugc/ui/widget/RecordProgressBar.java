/*
 * Draws the recorded length as a bar whose full width stands for mMaxDuration seconds. Finished
 * segments are kept in mSegments; start() notes an uptime origin and posts mTick, which recomputes
 * the running segment mCurrent and reports getProgress() to the listener. When the total reaches
 * the maximum, the tick clamps mCurrent to what remains, stops the segment and calls onFinish. The
 * sign of mStartedAt tells whether a segment is running.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The record screen's progress bar, in seconds: the recorded segments one after another, the
 * segment being recorded growing while it runs (start/stop), a mark at the shortest allowed
 * length; a full bar tells onFinish.
 */
public class RecordProgressBar extends View {

    public interface OnProgressListener {
        void onProgress(float progress);

        void onFinish();
    }

    /**
     * The bar and listener are updated about twenty times a second while a segment runs.
     */
    private static final long TICK_MS = 50;

    private final List<Float> mSegments = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxDuration = 15;
    private float mMinDuration = 3;
    private float mCurrent;
    /**
     * -1 means no segment is running; start, stop, the tick, getProgress and onDraw all test this.
     */
    private long mStartedAt = -1;
    private boolean mShowDeleteLastTip;
    private boolean mIsAbandonMin;
    private OnProgressListener mListener;

    /**
     * Runs on the view's message queue and reposts itself until the bar is full or stop() removes
     * it.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mStartedAt < 0) {
                return;
            }
            mCurrent = (SystemClock.uptimeMillis() - mStartedAt) / 1000f;
            boolean full = getProgress() >= mMaxDuration;
            // Example: maximum 15, finished segments summing to 12 and 3.2 s elapsed give full, so
            // mCurrent becomes 3 and the total is exactly 15.
            if (full) {
                mCurrent = mMaxDuration - sum();
            }
            invalidate();
            if (mListener != null) {
                mListener.onProgress(getProgress());
            }
            if (full) {
                // stop() reads the clock again but clamps to the same remainder, so the kept
                // segment matches what was drawn.
                stop();
                if (mListener != null) {
                    mListener.onFinish();
                }
            } else {
                postDelayed(this, TICK_MS);
            }
        }
    };

    public RecordProgressBar(Context context) {
        super(context);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mListener = listener;
    }

    public void setMaxDuration(int seconds) {
        mMaxDuration = seconds;
        invalidate();
    }

    public int getMaxDuration() {
        return (int) mMaxDuration;
    }

    public void setMinDuration(int seconds) {
        mMinDuration = seconds;
        invalidate();
    }

    public void setIsAbandonMin(boolean abandonMin) {
        mIsAbandonMin = abandonMin;
    }

    public void setShowDeleteLastTip(boolean show) {
        mShowDeleteLastTip = show;
        invalidate();
    }

    /** The recorded segments' lengths (s), replacing what the bar held. */
    public void setProgress(List<Float> segments) {
        mSegments.clear();
        if (segments != null) {
            mSegments.addAll(segments);
        }
        invalidate();
    }

    /** The recorded length in seconds, the running segment included. */
    public float getProgress() {
        // mCurrent counts only while running; stop() moves it into mSegments and resets it to 0.
        return sum() + (mStartedAt >= 0 ? mCurrent : 0);
    }

    private float sum() {
        float total = 0;
        for (Float segment : mSegments) {
            total += segment;
        }
        return total;
    }

    /** Starts a segment. */
    public void start() {
        // A second start while running is ignored, keeping the first origin.
        if (mStartedAt >= 0) {
            return;
        }
        mCurrent = 0;
        mStartedAt = SystemClock.uptimeMillis();
        postDelayed(mTick, TICK_MS);
    }

    /** Ends the running segment and keeps it. */
    public void stop() {
        if (mStartedAt < 0) {
            return;
        }
        removeCallbacks(mTick);
        mCurrent = (SystemClock.uptimeMillis() - mStartedAt) / 1000f;
        // Example: maximum 15, segments summing to 14 and 2.5 s elapsed keep only 1 s.
        mCurrent = Math.min(mCurrent, mMaxDuration - sum());
        mStartedAt = -1;
        // A bar already full leaves a remainder of 0 or less, so no segment is added.
        if (mCurrent > 0) {
            mSegments.add(mCurrent);
        }
        mCurrent = 0;
        invalidate();
    }

    public void deleteLast() {
        if (!mSegments.isEmpty()) {
            mSegments.remove(mSegments.size() - 1);
        }
        // Deleting also clears the red mark on the last segment.
        mShowDeleteLastTip = false;
        invalidate();
        if (mListener != null) {
            mListener.onProgress(getProgress());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout the width is 0, and mMaxDuration divides every width below.
        if (width == 0 || mMaxDuration <= 0) {
            return;
        }
        float x = 0;
        for (int i = 0; i < mSegments.size(); i++) {
            // Example: a 3 s segment of 15 on a 300 px bar is 60 px wide; the -2 leaves a gap
            // between segments.
            float w = mSegments.get(i) / mMaxDuration * width;
            boolean last = i == mSegments.size() - 1;
            mPaint.setColor(last && mShowDeleteLastTip ? Color.RED : Color.YELLOW);
            canvas.drawRect(x, 0, x + w - 2, height, mPaint);
            x += w;
        }
        if (mStartedAt >= 0) {
            mPaint.setColor(Color.YELLOW);
            // The running segment is drawn from where the finished ones end.
            canvas.drawRect(x, 0, x + mCurrent / mMaxDuration * width, height, mPaint);
        }
        if (!mIsAbandonMin && mMinDuration > 0) {
            mPaint.setColor(Color.WHITE);
            // The mark is 2 px wide, centred at the minimum's share of the width, e.g. 3 of 15 on
            // 300 px at x = 60.
            float m = mMinDuration / mMaxDuration * width;
            canvas.drawRect(m - 1, 0, m + 1, height, mPaint);
        }
    }
}

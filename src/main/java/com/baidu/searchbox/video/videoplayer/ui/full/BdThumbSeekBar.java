/*
 * Draws a seek bar from float max, progress and buffered values. Through the setters, progress and
 * buffering are clamped to 0..max, and every setter redraws. syncPos fills all three from player
 * time. onDraw maps values to x positions across the width, less the padding and a thumb inset,
 * and draws background, buffer, played part and thumb. While the bar is dragable and enabled,
 * touches turn x into progress and report start, change with fromUser true, and stop to the
 * listener. setProgress reports a change with fromUser false, and only when the value really
 * changes.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The player's seek bar: a line with the played part, the buffered part and a round thumb that
 * the user drags to seek. Mode 1 draws a thick bar with a thumb that grows while dragged, mode 2
 * a thin one.
 */
public class BdThumbSeekBar extends View {
    public static final int MODE_NORMAL = 1;
    public static final int MODE_THIN = 2;

    public interface OnBdSeekBarChangeListener {
        void onProgressChanged(BdThumbSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(BdThumbSeekBar seekBar);

        void onStopTrackingTouch(BdThumbSeekBar seekBar);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mMode;
    /**
     * Defaults to 100. A max of 0 is allowed; onDraw then puts the played and buffered ends at the
     * left edge.
     */
    private float mMax = 100;
    private float mProgress;
    private float mBuffering;
    private int mBackgroundColor = 0x4DFFFFFF;
    private int mBufferColor = 0x80FFFFFF;
    private int mProgressColor = Color.WHITE;
    private boolean mThumbScaleVisible = true;
    private boolean mDragable = true;
    private boolean mDragging;
    private OnBdSeekBarChangeListener mListener;

    public BdThumbSeekBar(Context context) {
        this(context, MODE_NORMAL);
    }

    public BdThumbSeekBar(Context context, int mode) {
        super(context);
        mMode = mode;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public BdThumbSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMode = MODE_NORMAL;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setOnSeekBarChangeListener(OnBdSeekBarChangeListener listener) {
        mListener = listener;
    }

    public float getMax() {
        return mMax;
    }

    public void setMax(int max) {
        // A negative max becomes 0.
        mMax = Math.max(0, max);
        invalidate();
    }

    public int getProgress() {
        return (int) mProgress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..mMax, so with max 100 a progress of 150 becomes 100 and -3 becomes 0.
        // Repeating the same value calls no listener.
        float p = Math.max(0, Math.min(progress, mMax));
        if (p != mProgress) {
            mProgress = p;
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged(this, (int) p, false);
            }
        }
    }

    public void setBufferingProgress(int buffering) {
        mBuffering = Math.max(0, Math.min(buffering, mMax));
        invalidate();
    }

    /** Position and duration in seconds, buffered part in percent of the duration. */
    public void syncPos(int position, int duration, int bufferPercent) {
        // Max is set first so that the next two calls clamp against the new duration.
        setMax(duration);
        setProgress(position);
        // This is integer math: a duration of 200 s at 37% gives 7400 / 100 = 74 s buffered.
        setBufferingProgress(duration * bufferPercent / 100);
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setBufferColor(int color) {
        mBufferColor = color;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    public void setThumbScaleVisible(boolean visible) {
        mThumbScaleVisible = visible;
        invalidate();
    }

    public void setDragable(boolean dragable) {
        mDragable = dragable;
    }

    /**
     * A radius of 0 tells onDraw to skip the circle. Otherwise the thumb is 8 dp while dragging
     * and 5 dp at rest.
     */
    private float thumbRadius() {
        if (!mThumbScaleVisible) {
            return 0;
        }
        return (mDragging ? 8 : 5) * mDensity;
    }

    private float lineHeight() {
        return (mMode == MODE_THIN ? 1.5f : 2f) * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When the thumb shows, both ends are inset by 8 dp, the largest thumb radius, so a thumb
        // at 0 or at max stays inside the view.
        float pad = mThumbScaleVisible ? 8 * mDensity : 0;
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float width = Math.max(0, right - left);
        float cy = getHeight() / 2f;
        float half = lineHeight() / 2f;
        // With left 24 px, width 300 px, max 200 and progress 50, played = 24 + 300 * 50 / 200 =
        // 99 px. A max of 0 skips the division.
        float played = mMax > 0 ? left + width * mProgress / mMax : left;
        float buffered = mMax > 0 ? left + width * mBuffering / mMax : left;
        // The parts are drawn in order background, buffer, played, so the played part covers the
        // buffered part where they overlap.
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(left, cy - half, right, cy + half, mPaint);
        mPaint.setColor(mBufferColor);
        canvas.drawRect(left, cy - half, buffered, cy + half, mPaint);
        mPaint.setColor(mProgressColor);
        canvas.drawRect(left, cy - half, played, cy + half, mPaint);
        float r = thumbRadius();
        if (r > 0) {
            // The paint still holds the progress color, so the thumb has the played part's color.
            canvas.drawCircle(played, cy, r, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragable || !isEnabled()) {
            // Returning false consumes nothing, so no drag starts and the parent receives the
            // touch.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture during the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                // A press jumps the progress to the touched point at once.
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final x is applied before the stop callback, so the listener reads the
                // released position.
                trackTouch(event.getX());
                mDragging = false;
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                // trackTouch redrew while mDragging was still true; this redraw shrinks the thumb
                // back to 5 dp.
                invalidate();
                return true;
            default:
                // Other actions are consumed without changing anything.
                return true;
        }
    }

    private void trackTouch(float x) {
        float pad = mThumbScaleVisible ? 8 * mDensity : 0;
        float left = getPaddingLeft() + pad;
        float width = getWidth() - getPaddingRight() - pad - left;
        // Before layout, or when padding fills the view, there is no track width and the touch is
        // ignored.
        if (width <= 0) {
            return;
        }
        // The ratio is clamped to 0..1. With left 24 px, width 300 px and x 174, the ratio is 0.5,
        // so progress becomes max / 2. Unlike setProgress, the listener is called on every move,
        // even when the value is unchanged.
        float ratio = Math.max(0, Math.min(1, (x - left) / width));
        mProgress = ratio * mMax;
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, (int) mProgress, true);
        }
    }
}

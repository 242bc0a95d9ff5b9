/*
 * Draws the selected range as a white outline 4 px wide and lets a drag slide it along the bar
 * without changing its width. On press, the finger's x and the current left edge are saved. Each
 * move offsets that saved left edge by the finger's travel, clamps it to the bar, rebuilds the
 * right edge from the kept width and reports both edges. Release or cancel tells the listener the
 * choice is done. setRange and setCurrentRange only store the edges and redraw.
 */
package com.baidu.ugc.editvideo.magicmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The range of a repeat effect over the effect seek bar: a block the user drags along the
 * video bar; it tells the new range (px on the bar) while dragged and when let go.
 */
public class EffectSelectRangeView extends View {

    public interface OnRangeChangeListener {
        void onRangeChange(int left, int right);

        void onRangeSelected();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangeListener mListener;
    private int mLeft;
    private int mRight;
    private int mRightPadding;
    private float mDownX;
    /**
     * Left edge at press time. Each move is measured from it instead of being added step by step,
     * so the int rounding of one event never carries into the next.
     */
    private int mDownLeft;

    public EffectSelectRangeView(Context context) {
        this(context, null);
    }

    public EffectSelectRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    public void setRangeChangeListener(OnRangeChangeListener listener) {
        mListener = listener;
    }

    /** The width of the video bar the range lies on. */
    public int getVideoBarWidth() {
        // Floored at 0, so a view narrower than the block gives an empty bar rather than a
        // negative width.
        return Math.max(0, getWidth() - getBlockWidth());
    }

    /** The width the range's edges take. */
    public int getBlockWidth() {
        return 0;
    }

    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
    }

    public void setCurrentRange(int left, int right) {
        mLeft = left;
        mRight = right;
        invalidate();
    }

    public void setRange(int left, int right) {
        setCurrentRange(left, right);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownLeft = mLeft;
                // Returning true on down claims the gesture, so the move and up events come to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                int width = mRight - mLeft;
                // Largest left edge that keeps the whole range before the right padding. For
                // example, bar 600, padding 20 and width 100 give 480. It is 0 when the range is
                // wider than the space.
                int max = Math.max(0, getVideoBarWidth() - mRightPadding - width);
                // Clamped to 0..max. For example, a press at x=50 with left 200, then a finger at
                // x=120, gives left 270 if max allows it.
                mLeft = (int) Math.max(0, Math.min(max, mDownLeft + event.getX() - mDownX));
                mRight = mLeft + width;
                invalidate();
                if (mListener != null) {
                    mListener.onRangeChange(mLeft, mRight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled drag ends like a release, so the listener still gets onRangeSelected.
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onRangeSelected();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(mLeft, 0, mRight, getHeight(), mPaint);
    }
}

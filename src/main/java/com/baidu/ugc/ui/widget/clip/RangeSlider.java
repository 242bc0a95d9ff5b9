package com.baidu.ugc.ui.widget.clip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The clip screen's range over the frame strip: two thumbs that the user drags (at least the
 * minimum width apart, inside the covered ends of the strip), the darkened parts outside the
 * range, and a line that runs through the range while the clip plays. Dragging tells type 1 (left
 * thumb) or 2 (right thumb); letting go tells type 4.
 */
public class RangeSlider extends View {

    public interface OnRangeChangeListener {
        void onRangeChange(RangeSlider rangeSlider, int type, float rectRangeLeftX, float rectRangeRightX);
    }

    public static final int TYPE_LEFT = 1;
    public static final int TYPE_RIGHT = 2;
    public static final int TYPE_UP = 4;

    private static final int THUMB_WIDTH_DP = 16;
    private static final int LINE_WIDTH_DP = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mThumbWidth;
    private final int mLineWidth;
    private OnRangeChangeListener mListener;
    private int mMinRangeWidth;
    private float mLeftThumbX;
    private float mRightThumbX = -1;
    private float mLeftCover;
    private float mRightLimit = -1;
    private float mLinePosition = -1;
    private int mDragging;
    private ValueAnimator mAnimator;

    public RangeSlider(Context context) {
        this(context, null);
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbWidth = (int) (THUMB_WIDTH_DP * density);
        mLineWidth = (int) (LINE_WIDTH_DP * density);
    }

    public void setRangeChangeListener(OnRangeChangeListener listener) {
        mListener = listener;
    }

    public void setMinRangeWidth(int width) {
        mMinRangeWidth = width;
    }

    public float getLeftThumbX() {
        return mLeftThumbX;
    }

    public float getRightThumbX() {
        return mRightThumbX < 0 ? getWidth() : mRightThumbX;
    }

    public int getVerticalLineSize() {
        return mLineWidth;
    }

    /** The strip has scrolled: the covered left part follows, the left thumb stays inside it. */
    public void updateLeftCoverOffset(float offset) {
        mLeftCover = Math.max(0, offset);
        mLeftThumbX = Math.max(mLeftThumbX, mLeftCover);
        invalidate();
    }

    public void updateAbsoluteLeftCoverOffset(float offset) {
        mLeftCover = Math.max(0, offset);
        invalidate();
    }

    /** Where the strip ends on screen: the right thumb can't pass it. */
    public void updateAbsoluteRightOffset(int right) {
        mRightLimit = right;
        if (mRightThumbX < 0 || mRightThumbX > right) {
            mRightThumbX = right;
        }
        invalidate();
    }

    /** Runs the play line from the left thumb to the right one in the given time (ms). */
    public void playValueAnimator(long durationMs) {
        cancelAnimator();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(Math.max(0, durationMs));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setCurrentRelativelyPosition((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    public void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public void setCurrentAbsolutePosition(float x) {
        mLinePosition = x;
        invalidate();
    }

    /** The play line at progress (0..1) of the range. */
    public void setCurrentRelativelyPosition(float progress) {
        float left = getLeftThumbX();
        mLinePosition = left + (getRightThumbX() - left - mLineWidth) * progress;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.abs(x - getLeftThumbX()) <= mThumbWidth * 2
                        && Math.abs(x - getLeftThumbX()) <= Math.abs(x - getRightThumbX())) {
                    mDragging = TYPE_LEFT;
                } else if (Math.abs(x - getRightThumbX()) <= mThumbWidth * 2) {
                    mDragging = TYPE_RIGHT;
                } else {
                    mDragging = 0;
                }
                return mDragging != 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == TYPE_LEFT) {
                    mLeftThumbX = Math.max(mLeftCover, Math.min(x, getRightThumbX() - mMinRangeWidth));
                } else if (mDragging == TYPE_RIGHT) {
                    float limit = mRightLimit < 0 ? getWidth() : mRightLimit;
                    mRightThumbX = Math.min(limit, Math.max(x, mLeftThumbX + mMinRangeWidth));
                }
                if (mDragging != 0) {
                    invalidate();
                    notifyRange(mDragging);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != 0) {
                    mDragging = 0;
                    notifyRange(TYPE_UP);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyRange(int type) {
        if (mListener != null) {
            mListener.onRangeChange(this, type, getLeftThumbX(), getRightThumbX());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        float left = getLeftThumbX();
        float right = getRightThumbX();
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, left, height, mPaint);
        canvas.drawRect(right, 0, getWidth(), height, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(left, 0, left + mThumbWidth / 2f, height, mPaint);
        canvas.drawRect(right - mThumbWidth / 2f, 0, right, height, mPaint);
        if (mLinePosition >= 0) {
            canvas.drawRect(mLinePosition, 0, mLinePosition + mLineWidth, height, mPaint);
        }
    }
}

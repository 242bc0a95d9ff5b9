package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The edit preview's frame: when a tools panel opens it tells how the video is scaled down and
 * moved up to stay visible above the panel (and back when it closes); a horizontal swipe over it
 * tells left or right.
 */
public class UgcPreViewFrameLayout extends FrameLayout {

    public interface OnViewChangedListener {
        void onShowToolsView(View controller, float scaleX, float scaleY, float translateX, float translateY);

        void onHideToolsView(View controller, float scaleX, float scaleY, float translateX, float translateY);

        void onChangedEnd(View controller, boolean isShow);
    }

    public interface OnViewDragListener {
        void onViewDragToLeft(MotionEvent event);

        void onViewDragToRight(MotionEvent event);
    }

    private float mScale = 1f;
    private boolean mCanTouch = true;
    private int mVideoWidth;
    private int mVideoHeight;
    private float mDownX;
    private float mDownY;
    private OnViewChangedListener mOnViewChangedListener;
    private OnViewDragListener mOnViewDragListener;

    public UgcPreViewFrameLayout(Context context) {
        super(context);
    }

    public UgcPreViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How far the preview shrinks while a tools panel is open. */
    public void setScale(float scale) {
        mScale = scale;
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setOnViewChangedListener(OnViewChangedListener listener) {
        mOnViewChangedListener = listener;
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        mOnViewDragListener = listener;
    }

    public void showToolsView(View controller) {
        if (mOnViewChangedListener == null) {
            return;
        }
        // The shrunk preview keeps its top edge where it was: it moves up by half the height it loses.
        float translateY = -getHeight() * (1 - mScale) / 2f;
        mOnViewChangedListener.onShowToolsView(controller, mScale, mScale, 0, translateY);
        mOnViewChangedListener.onChangedEnd(controller, true);
    }

    public void hideToolsView(View controller) {
        if (mOnViewChangedListener == null) {
            return;
        }
        mOnViewChangedListener.onHideToolsView(controller, 1f, 1f, 0, 0);
        mOnViewChangedListener.onChangedEnd(controller, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mCanTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanTouch) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy) && mOnViewDragListener != null) {
                    if (dx < 0) {
                        mOnViewDragListener.onViewDragToLeft(event);
                    } else {
                        mOnViewDragListener.onViewDragToRight(event);
                    }
                } else if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

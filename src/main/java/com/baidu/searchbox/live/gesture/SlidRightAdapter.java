/*
 * Lets the user drag a target view sideways by shifting its translationX on down, move and up
 * capture events. On release, an OverScroller run by Choreographer frame callbacks settles the
 * view either fully open at the max offset or back to zero. The applied offset is kept in
 * mCurrentOffset, shared by drag moves and animation frames. If the settle ends past half the max
 * offset, the callback's slidOut is fired.
 */
package com.baidu.searchbox.live.gesture;

import android.view.Choreographer;
import android.view.View;
import android.widget.OverScroller;

import com.baidu.searchbox.live.utils.LiveUtils;

public class SlidRightAdapter implements IEventAdapter {

    private static final int DEFAULT_DURATION = 256;
    private static final int MIN_FLING_VEL = 500;
    private View mTargetView;
    private int mMaxOffset;
    private int mMinOffset;
    private int mCurrentOffset;
    private int mDivision;
    private SlidOutCallback mCallback;
    private OverScroller mScroller;
    private int mScrollerLast;
    private boolean mIsSliding;

    /**
     * Each frame advances the scroller, applies the movement since the previous frame and reposts
     * itself until the scroll ends. Then, if the view rests beyond half of mMaxOffset, it reports
     * slid-out and clears mIsSliding.
     */
    private Choreographer.FrameCallback moveViewCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (mScroller.computeScrollOffset()) {
                // moveView takes a relative step, so the absolute scroller position is turned into
                // a delta against the last frame's position.
                int delX = mScroller.getCurrX() - mScrollerLast;
                mScrollerLast = mScroller.getCurrX();
                moveView(delX, mScroller.getCurrX());
                Choreographer.getInstance().postFrameCallback(moveViewCallback);
            } else if (mCurrentOffset > mMaxOffset / 2 && mCallback != null) {
                mCallback.slidOut();
                mIsSliding = false;
            }
        }
    };

    public interface SlidOutCallback {
        void slidOut();
    }

    public SlidRightAdapter(View targetView, SlidOutCallback callback) {
        mTargetView = targetView;
        mMaxOffset = LiveUtils.getDisplayWidth();
        mMinOffset = 0;
        mDivision = LiveUtils.getDisplayWidth() / 2;
        mCallback = callback;
        mScroller = new OverScroller(targetView.getContext());
    }

    public SlidRightAdapter(View targetView, int minOffset, int maxOffset, int division, SlidOutCallback callback) {
        mTargetView = targetView;
        mMaxOffset = maxOffset;
        mMinOffset = minOffset;
        mDivision = division;
        mCallback = callback;
        mScroller = new OverScroller(targetView.getContext());
    }

    private void moveView(int delX, int distance) {
        // A step that would leave [mMinOffset, mMaxOffset] is dropped whole rather than clamped:
        // with offset 100, min 0 and delX -150, the view does not move at all.
        if ((mCurrentOffset + delX) >= mMinOffset && (mCurrentOffset + delX) <= mMaxOffset) {
            mCurrentOffset = mCurrentOffset + delX;
            String log = "delX=" + delX + ",mCurrentOffset=" + mCurrentOffset;
            mTargetView.setTranslationX(mTargetView.getTranslationX() + delX);
        }
    }

    @Override
    public void onEvent(HorizonMotionEventCaptureView.CaptureEvent event) {
        // 1: down, 2: move, 3: up
        switch (event.action) {
            case 1:
                // A down event during a settle stops the frame callback, so dragging resumes from
                // the current offset; otherwise a fresh gesture starts from zero.
                if (mIsSliding) {
                    Choreographer.getInstance().removeFrameCallback(moveViewCallback);
                } else {
                    mCurrentOffset = 0;
                    mIsSliding = true;
                }
                break;
            case 2:
                moveView(event.delX, event.distance);
                break;
            case 3:
                int finalOffset = 0;
                int velocity = event.velocity;
                // A fast fling (at least 500 either way) decides the direction. A slower release
                // compares the offset with mDivision: with max 1080, division 540, offset 600 and
                // velocity 100, finalOffset is 480, so the view scrolls on to 1080.
                if (velocity >= MIN_FLING_VEL) {
                    finalOffset = mMaxOffset - mCurrentOffset;
                } else if (velocity <= -MIN_FLING_VEL) {
                    finalOffset = -mCurrentOffset;
                } else {
                    if (mCurrentOffset > mDivision) {
                        finalOffset = mMaxOffset - mCurrentOffset;
                    } else {
                        finalOffset = -mCurrentOffset;
                    }
                }
                // The scroller starts at the current offset, so the first frame's delta is
                // measured from where the drag left the view.
                mScrollerLast = mCurrentOffset;
                mScroller.startScroll(mCurrentOffset, 0, finalOffset, 0, DEFAULT_DURATION);
                Choreographer.getInstance().postFrameCallback(moveViewCallback);
                break;
        }

    }
}

package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The pull-to-refresh header of LongPullToRefreshView. It follows how far the list is pulled
 * (mActualOffset) and keeps the refresh state:
 * 0 idle, 1 pulling, 2 release to refresh, 3 refreshing, 4 long pull, 5 second floor shown,
 * 6 showing the result, 7 going to an automatic refresh, 8 going to refresh after release,
 * 9 release to the second floor.
 * While the user pulls, the offset picks 0, 1 or 2; once the list has settled at the refresh
 * height after 7 or 8 the header is refreshing (3); after the result it goes idle when the list is
 * back at the top. Subclasses draw each state in the on... callbacks.
 */
public abstract class AbstractRefreshHeader extends FrameLayout {
    public int mActualOffset;
    public int mRefreshViewH;
    public int mTriggerRefreshLength;
    public int mMaxPullHeight;
    private int mState;
    /** The number of new rows the last refresh brought. */
    protected int mResultCount;
    protected Context mContext;
    private OnLoadingStateChangeListener mOnStateChangeListener;

    /**
     * Told each time the header changes state.
     */
    public interface OnLoadingStateChangeListener {
        void onStateChange(int state);
    }

    public AbstractRefreshHeader(Context context) {
        this(context, null, 0);
    }

    public AbstractRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setOnStateChangeListener(OnLoadingStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    public int getState() {
        return mState;
    }

    public void changeState(int state) {
        mState = state;
        switch (state) {
            case 0:
                onInit();
                break;
            case 1:
                onPulling();
                break;
            case 2:
                onReleaseToRefresh();
                break;
            case 3:
                onRefreshing();
                break;
            case 4:
                onGoingHome();
                break;
            case 6:
                onToShowResult();
                break;
            case 7:
                onToAutoRefresh();
                break;
            case 8:
                onAnimateToRefresh();
                break;
            case 9:
                onReleaseToSecond();
                break;
            default:
                break;
        }
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateChange(state);
        }
    }

    public int getRefreshViewH() {
        return mRefreshViewH;
    }

    public void setRefreshViewH(int height) {
        mRefreshViewH = height;
    }

    public float getTriggerRefreshLength() {
        return mTriggerRefreshLength;
    }

    public void setTriggerRefreshLength(float length) {
        mTriggerRefreshLength = (int) length;
    }

    public int getMaxPullHeight() {
        return mMaxPullHeight;
    }

    public void setResultCount(int count) {
        mResultCount = count;
    }

    /**
     * The part of a pull that the header takes: never above the top, never past the max pull.
     */
    public float computeValidOffset(float offset) {
        if (mActualOffset + offset < 0) {
            return -mActualOffset;
        }
        if (mMaxPullHeight > 0 && mActualOffset + offset > mMaxPullHeight) {
            return Math.max(0, mMaxPullHeight - mActualOffset);
        }
        return offset;
    }

    /**
     * The list moved by offset; the state follows the new pull distance.
     */
    public void offsetTopAndBottom(int offset, boolean invalidate, int state) {
        mActualOffset += offset;
        onOffset(offset, invalidate, state);
    }

    public void onOffset(int offset, boolean invalidate, int state) {
        if (state == 0 || state == 1 || state == 2) {
            int next = mActualOffset <= 0 ? 0 : (mActualOffset >= mTriggerRefreshLength ? 2 : 1);
            if (next != state) {
                changeState(next);
            }
        } else if ((state == 7 || state == 8) && mActualOffset == mRefreshViewH) {
            changeState(3);
        } else if (state == 6 && mActualOffset <= 0) {
            changeState(0);
        }
    }

    public void onInit() {
    }

    public void onPulling() {
    }

    public void onReleaseToRefresh() {
    }

    public void onReleaseToSecond() {
    }

    public void onRefreshing() {
    }

    public void onAnimateToRefresh() {
    }

    public void onToAutoRefresh() {
        onAnimateToRefresh();
    }

    public void onToShowResult() {
        onResultShowing();
    }

    public void onResultShowing() {
    }

    public void onGoingHome() {
    }

    /** The refreshing animation has turned its least number of rounds. */
    public void notifyAtLeastRoundsFinished(boolean timeCheck) {
    }
}

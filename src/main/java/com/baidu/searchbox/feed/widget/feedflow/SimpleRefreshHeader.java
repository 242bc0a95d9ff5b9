/*
 * Lays out one refresh view, supplied by the subclass, as a child of the pull-to-refresh header,
 * keeping it horizontally centered and tracking its vertical position across layouts. The
 * constructor gets the view from configRefreshView and starts it one header height above the top.
 * configViewHeight converts dp sizes into the header height, the refresh trigger distance and the
 * maximum pull. offsetTopAndBottom moves the view along with the pull and records its top so
 * onLayout can place it there again.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.android.util.devices.DeviceUtil;

public abstract class SimpleRefreshHeader extends AbstractRefreshHeader {
    public View mRefreshView;
    /**
     * Top used by onLayout; starts at minus the header height so the view sits just above the
     * visible area.
     */
    private int mCurrRefreshViewTop;

    public SimpleRefreshHeader(Context context) {
        this(context, null, 0);
    }

    /**
     * Sizes are in dp. With 40 and 60 the header is 40 dp and refresh triggers at 60 dp; with 40
     * and 30 the trigger is raised to 40 dp. If either is zero or negative, defaults of 33 dp and
     * 50 dp are used.
     */
    public void configViewHeight(int refreshViewHeight, int refreshLoadHeight, int maxPullXHeight) {
        if (refreshViewHeight > 0 && refreshLoadHeight > 0) {
            mRefreshViewH = DeviceUtil.ScreenInfo.dp2px(getContext(), refreshViewHeight);
            if (refreshLoadHeight >= refreshViewHeight) {
                mTriggerRefreshLength = DeviceUtil.ScreenInfo.dp2px(getContext(), refreshLoadHeight);
            } else {
                mTriggerRefreshLength = DeviceUtil.ScreenInfo.dp2px(getContext(), refreshViewHeight);
            }
        } else {
            mRefreshViewH = DeviceUtil.ScreenInfo.dp2px(getContext(), 33.0f);
            mTriggerRefreshLength = DeviceUtil.ScreenInfo.dp2px(getContext(), 50.0f);
        }
        // The max pull only changes when it is positive and not below refreshLoadHeight, and it is
        // never left smaller than the trigger distance.
        if (maxPullXHeight > 0 && maxPullXHeight >= refreshLoadHeight) {
            mMaxPullHeight = DeviceUtil.ScreenInfo.dp2px(getContext(), maxPullXHeight);
            if (mMaxPullHeight < mTriggerRefreshLength) {
                mMaxPullHeight = mTriggerRefreshLength;
            }
        }
        // Puts the view back above the visible area using the new header height.
        mCurrRefreshViewTop = -mRefreshViewH;
    }

    @Override
    public void offsetTopAndBottom(int offset, boolean isVisiblefeed, int scroll) {
        // Records the top as it was before this offset is applied.
        mCurrRefreshViewTop = mRefreshView.getTop();
        mRefreshView.offsetTopAndBottom(offset);
        super.offsetTopAndBottom(offset, isVisiblefeed, scroll);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = mCurrRefreshViewTop;
        if (mRefreshView != null) {
            int width = mRefreshView.getMeasuredWidth();
            int height = mRefreshView.getMeasuredHeight();
            // For a parent width of 1080 and a child width of 200 this gives left 440 and right
            // 640.
            mRefreshView.layout((r - l - width) / 2, top, (r - l + width) / 2, top + height);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpec = MeasureSpec.makeMeasureSpec(mRefreshViewH, MeasureSpec.EXACTLY);
        if (mRefreshView != null) {
            mRefreshView.measure(widthMeasureSpec, heightSpec);
        }
    }

    @NonNull
    public abstract View configRefreshView();

    public SimpleRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during construction, before a subclass's own field initializers, so implementations
        // must not depend on them.
        mRefreshView = configRefreshView();
        mCurrRefreshViewTop = -mRefreshViewH;
        if (mRefreshView != null) {
            addView(mRefreshView);
        }
    }
}

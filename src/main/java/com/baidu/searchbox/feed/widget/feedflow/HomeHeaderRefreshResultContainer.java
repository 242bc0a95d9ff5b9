package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.core.R;

/**
 * The bar under the pull-to-refresh header that tells the refresh's result ("N new items for
 * you", or that nothing is new, or a tip the page sets). Showing and hiding it changes the
 * header's height, which the listener hears.
 */
public class HomeHeaderRefreshResultContainer extends FrameLayout {
    private final TextView mTipView;
    private OnRefreshResultSizeChangedListener mListener;
    private String mCompleteTip;
    private int mScrollRate = 1;

    /**
     * Told while the bar grows or shrinks, and when it is fully shown or gone.
     */
    public interface OnRefreshResultSizeChangedListener {
        void onRefreshResultSizeChanging(int size);

        void onRefreshResultSizeStatusChanged(boolean full);
    }

    public HomeHeaderRefreshResultContainer(Context context, boolean isHome) {
        super(context);
        mTipView = new TextView(context);
        mTipView.setGravity(Gravity.CENTER);
        addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.INVISIBLE);
    }

    public void setHeaderRefreshResultSizeChangedListener(OnRefreshResultSizeChangedListener listener) {
        mListener = listener;
    }

    /** Side margins of the bar, in pixels. */
    public void setIndicatorHorizonMargin(int margin) {
        setPadding(margin, getPaddingTop(), margin, getPaddingBottom());
    }

    /** How many header pixels pass for each pixel the bar scrolls (the header's bound over the bar's height, plus one). */
    public void setScrollRate(int rate) {
        mScrollRate = Math.max(1, rate);
    }

    public int getScrollRate() {
        return mScrollRate;
    }

    /** A page's own text for the next result, in place of the count. */
    public void setRefreshCompleteTipText(String tip) {
        mCompleteTip = tip;
    }

    public void setResult(int count) {
        if (!TextUtils.isEmpty(mCompleteTip)) {
            mTipView.setText(mCompleteTip);
        } else if (count > 0) {
            mTipView.setText(getResources().getString(R.string.feed_header_refersh_result, String.valueOf(count)));
        } else {
            mTipView.setText(R.string.feed_header_refersh_empty_result);
        }
    }

    public void setTipsWithType(String tip, int type) {
        mTipView.setText(tip);
    }

    /** Shows the result. */
    public void refreshResult() {
        setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onRefreshResultSizeChanging(getMeasuredHeight());
            mListener.onRefreshResultSizeStatusChanged(true);
        }
    }

    /** Hides the result once it has been seen. */
    public void onDismiss() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        setVisibility(View.INVISIBLE);
        if (mListener != null) {
            mListener.onRefreshResultSizeChanging(-getMeasuredHeight());
            mListener.onRefreshResultSizeStatusChanged(false);
        }
    }

    /** Back to hidden, at once and silently (a new pull starts). */
    public void resetStatus() {
        setVisibility(View.INVISIBLE);
        mCompleteTip = null;
    }
}

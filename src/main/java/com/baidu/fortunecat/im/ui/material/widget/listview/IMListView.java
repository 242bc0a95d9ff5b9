package com.baidu.fortunecat.im.ui.material.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The chat's message list: pulling down at its top asks the listener for older messages
 * (onRefresh) until stopRefresh(); a footer of a given height keeps the last message above the
 * input bar.
 */
public class IMListView extends ListView {

    public interface IMListViewListener {
        void onRefresh();
    }

    private IMListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mRefreshing = false;
    private float mDownY = -1;
    private long mRefreshTime = 0;
    private View mFooter;

    public IMListView(Context context) {
        super(context);
    }

    public IMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIMListViewListener(IMListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /** Marks the time of the last load of older messages. */
    public void setRefreshTime() {
        mRefreshTime = System.currentTimeMillis();
    }

    public long getRefreshTime() {
        return mRefreshTime;
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    public void setFooterHeight(int height) {
        if (mFooter == null) {
            mFooter = new View(getContext());
            addFooterView(mFooter, null, false);
        }
        mFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    /** Shows the row at position at the top (after older messages were put in above it). */
    public void setSelectionMove(int position) {
        setSelection(position);
    }

    /** True when the last row is on screen. */
    public boolean isBottom() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        return count == 0 || getLastVisiblePosition() >= count - 1;
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = ev.getRawY();
                }
                float dy = ev.getRawY() - mDownY;
                if (mPullRefreshEnable && !mRefreshing && dy > 0 && isAtTop() && mListener != null) {
                    mRefreshing = true;
                    mListener.onRefresh();
                }
                break;
            default:
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * Shows a centred error tip over the whole view; setRetryListener makes a tap anywhere on the
 * view, not only on the text, call the listener.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.core.R;

/**
 * The full-screen view of a feed page that could not load: a tap retries.
 */
public class FeedEmptyView extends FrameLayout {
    private final TextView mTipView;

    public FeedEmptyView(Context context) {
        super(context);
        mTipView = new TextView(context);
        mTipView.setText(R.string.feed_pull_to_refresh_feed_occur_error);
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setRetryListener(View.OnClickListener listener) {
        // This sets the view's own click listener, so a later call drops the earlier listener.
        setOnClickListener(listener);
    }
}

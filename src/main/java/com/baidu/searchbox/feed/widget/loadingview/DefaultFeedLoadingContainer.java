/*
 * Builds its view lazily on the first getView and reuses it afterwards. startAnimation and
 * stopAnimation only toggle the spinner's visibility, and they do nothing before getView has run.
 */
package com.baidu.searchbox.feed.widget.loadingview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

/**
 * 默认加载框: a centred progress spinner, shown while the loading runs.
 */
public class DefaultFeedLoadingContainer implements IFeedLoadingContainer {
    /**
     * Both fields are set together in getView, so they are either both null or both set.
     */
    private FrameLayout mView;
    private ProgressBar mProgressBar;

    @Override
    public void startAnimation() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopAnimation() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public View getView(Context context) {
        // Later calls ignore the context they are given and return the view built with the first
        // one.
        if (mView == null) {
            mView = new FrameLayout(context);
            mProgressBar = new ProgressBar(context);
            mView.addView(mProgressBar, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return mView;
    }
}

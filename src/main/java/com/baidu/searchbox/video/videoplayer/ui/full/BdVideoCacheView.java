package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading spinner in the middle of the player while it buffers.
 */
public class BdVideoCacheView extends FrameLayout {
    protected final ProgressBar mLoading;

    public BdVideoCacheView(Context context) {
        this(context, null);
    }

    public BdVideoCacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoading = new ProgressBar(context);
        mLoading.setIndeterminate(true);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the turning spinner (View.VISIBLE) or hides it (View.INVISIBLE / View.GONE). */
    public void startCacheRotation(int visibility) {
        setVisibility(visibility);
        mLoading.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    public void hideLoadingView() {
        startCacheRotation(View.INVISIBLE);
    }
}

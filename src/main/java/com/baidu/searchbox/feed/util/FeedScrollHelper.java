/*
 * Smooth-scrolls a feed RecyclerView so a given adapter position snaps to the top of the list. It
 * can also do this after a fixed delay, provided the user is not touching the pull-to-refresh
 * view. The nested scroller sets the snap and speed, and positions of 0 or below are ignored.
 */
package com.baidu.searchbox.feed.util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.util.concurrent.UiThreadUtil;
import com.baidu.searchbox.feed.widget.feedflow.LongPullToRefreshView;

public class FeedScrollHelper {
    private static final long DELAY_WITH_ANIMATION = 1150L;
    private static final float SCROLL_SPEED = 0.3f;

    /**
     * Waits 1150 ms on the UI thread, then scrolls only if no finger is down on the
     * pull-to-refresh view, so a user touch is not overridden.
     */
    public static void hideFeedSmooth(final LongPullToRefreshView pullToRefreshView,
                                      final RecyclerView recyclerView, final int position) {
        if (pullToRefreshView == null || recyclerView == null || position <= 0) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!pullToRefreshView.isTouchDown()) {
                    scrollToPosition(recyclerView, position);
                }
            }
        }, DELAY_WITH_ANIMATION);
    }

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView == null || position <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers are left unscrolled.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            TopSmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            linearLayoutManager.startSmoothScroll(smoothScroller);
        }
    }

    public static class TopSmoothScroller extends LinearSmoothScroller {

        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target item's top with the list's top edge.
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return SCROLL_SPEED;
        }
    }
}

/*
 * Adds helpers to a staggered grid layout manager: one gives a single first visible position and
 * one a single last visible position, each reduced from a two-span result. A smooth scroll stops
 * with the target item aligned to the top of the list.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class VideoStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public VideoStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * Returns the smaller of the two spans' first visible positions, or -1 when the span count is
     * not two or the lookup throws NullPointerException.
     */
    public int findFirstVisibleItemPosition() {
        try {
            int[] positions = findFirstVisibleItemPositions(null);
            if(positions == null || positions.length !=2) {
                return -1;
            } else {
                return positions[0] < positions[1] ? positions[0] : positions[1];
            }
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * Same as findFirstVisibleItemPosition, but takes the larger of the two spans' last visible
     * positions.
     */
    public int findLastVisibleItemPosition() {
        try {
            int[] positions = findLastVisibleItemPositions(null);
            if(positions == null || positions.length !=2) {
                return -1;
            } else {
                return positions[0] > positions[1] ? positions[0] : positions[1];
            }
        } catch (NullPointerException e) {
            }
            return -1;
    }

    public static class TopSmoothScroller extends LinearSmoothScroller {
        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart,
                                       int boxEnd, int snapPreference) {
            // Ignores snapPreference and always aligns the view's start with the box start. A view
            // starting at 300 in a box starting at 0 gives -300.
            return (boxStart - viewStart);
        }
    }

    public void scrollToTop(RecyclerView recyclerView, int position) {
        TopSmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

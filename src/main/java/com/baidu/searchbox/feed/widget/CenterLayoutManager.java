/*
 * Makes smoothScrollToPosition move the target item until its center lines up with the
 * RecyclerView's center, using a custom LinearSmoothScroller in place of the default edge-snapping
 * one.
 */
package com.baidu.searchbox.feed.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.baseui.layoutmanager.FixedLinearLayoutManager;

/**
 * 滑动到中间位置且居中的LayoutManager
 */
public class CenterLayoutManager extends FixedLinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 0.3f;// 速度比例

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView
                .getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                    int snapPreference) {
                // Returns the difference between the box center and the view center, ignoring
                // snapPreference. For example, box 0..1000 and view 700..900 give 500 - 800 =
                // -300, moving the view 300 px back to the middle.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart)
                        / 2);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel is 0.3 divided by density. At density 3 that is 0.1 ms, so a 300
                // px scroll takes about 30 ms; smaller values scroll faster.
                return MILLISECONDS_PER_INCH / displayMetrics.density;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroll direction comes from the enclosing layout manager, which accounts for
                // orientation and reverseLayout.
                return CenterLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

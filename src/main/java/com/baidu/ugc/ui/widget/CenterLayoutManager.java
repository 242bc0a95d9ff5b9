/*
 * A LinearLayoutManager whose smoothScrollToPosition runs CenterSmoothScroller. That scroller is a
 * LinearSmoothScroller that moves the target item until its centre lines up with the centre of the
 * scroll box, at a fixed speed that does not depend on screen density.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //设置RecyclerView 平滑系数
    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // The result is the box centre minus the view centre; for example, a box from 0 to
            // 1000 (centre 500) and a view from 800 to 1000 (centre 900) give -400, and
            // snapPreference is ignored.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // A fixed 0.2 ms per pixel, so 1000 px takes about 200 ms on any screen density.
            return 0.2f;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // With no scroll vector, LinearSmoothScroller jumps straight to a target that is not
            // yet laid out instead of animating toward it.
            return null;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call, and the state argument is not used.
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

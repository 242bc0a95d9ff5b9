/*
 * Draws a one-pixel line in the divider colour under every attached row except the adapter's last
 * item.
 */
package com.baidu.searchbox.feed.tab.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;

/**
 * Draws a thin line under each row of the feed list, in the feed's divider colour.
 */
public class FeedItemDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView.Adapter mAdapter;
    private final Paint mPaint = new Paint();

    public FeedItemDecoration(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        onFeedNightModeChanged(FeedRuntime.getNightMode());
    }

    public void onFeedNightModeChanged(boolean isNightMode) {
        // Reads the divider colour from the app's resources, which the constructor also does once.
        mPaint.setColor(FeedRuntime.getAppContext().getResources().getColor(R.color.feed_divider_color_cu));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Rows being removed have no position and are skipped. With 10 items, positions 0 to 8
            // get a line and position 9 does not.
            if (position == RecyclerView.NO_POSITION || position >= mAdapter.getItemCount() - 1) {
                continue;
            }
            // The line starts at the child's layout bottom and is one pixel tall.
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, mPaint);
        }
    }
}

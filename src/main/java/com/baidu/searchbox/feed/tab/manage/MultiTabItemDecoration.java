package com.baidu.searchbox.feed.tab.manage;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The gaps of the tab manager's grid: each tab cell gets a small margin on every side; the group
 * headers, which span the row, get none.
 */
public class MultiTabItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public MultiTabItemDecoration(Context context) {
        mSpace = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder instanceof MultiTabItemAdapter.MultiTabItemViewHolder) {
            outRect.set(mSpace, mSpace, mSpace, mSpace);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}

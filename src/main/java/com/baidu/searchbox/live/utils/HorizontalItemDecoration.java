package com.baidu.searchbox.live.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a gap of the given dp between the items of a horizontal list (none before the first).
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacePx;

    public HorizontalItemDecoration(int spaceDp, Context context) {
        mSpacePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mSpacePx;
        }
    }
}

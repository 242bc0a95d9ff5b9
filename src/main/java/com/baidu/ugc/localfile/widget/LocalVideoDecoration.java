/*
 * Spaces items grouped in rows of COLUMN_NUM (4) using 0-based positions, so items at positions 0,
 * 4, 8 and so on get no right gap and the rest get space.
 */
package com.baidu.ugc.localfile.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LocalVideoDecoration extends RecyclerView.ItemDecoration {
    public static final int COLUMN_NUM = 4;

    private int space = 0;

    public LocalVideoDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if (position >= 0 && position % COLUMN_NUM != 0) {
            outRect.right = space;
        } else {
            outRect.right = 0;
        }

        // Only positions above 4 get a top gap; for position 4 or below, or -1 for a view without
        // an adapter position, top is not set here.
        if (position > COLUMN_NUM) {
            outRect.top = space;
        }
    }
}

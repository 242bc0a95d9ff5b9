/*
 * Adds spacing between grid cells treated as rows of COLUMN_NUM (4): every item gets a top gap,
 * and every item except the last in each row gets a right gap.
 */
package com.baidu.ugc.localfile.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LocalImageDecoration extends RecyclerView.ItemDecoration {
    public static final int COLUMN_NUM = 4;

    private int space = 0;

    public LocalImageDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if (position >= 0) {
            // Shifting to 1-based makes the last column fall on multiples of four: adapter
            // position 3 becomes 4, 4 % 4 == 0, so it gets no right gap; position 4 becomes 5 and
            // gets space.
            position += 1;
            if (position % COLUMN_NUM != 0) {
                outRect.right = space;
            } else {
                outRect.right = 0;
            }
        } else {
            outRect.right = 0;
        }

        outRect.top = space;
    }
}

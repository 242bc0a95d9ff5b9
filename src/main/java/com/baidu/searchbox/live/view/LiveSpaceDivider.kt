/*
 * Adds fixed spacing around RecyclerView items, built through factories that each set only one of
 * the two gaps.
 */
package com.baidu.searchbox.live.view

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

class LiveSpaceDivider private constructor(private val vertical: Int, private val horizontal: Int) : RecyclerView.ItemDecoration() {

    companion object {
        fun horizontal(space: Int): LiveSpaceDivider {
            return LiveSpaceDivider(0, space)
        }

        fun vertical(space: Int): LiveSpaceDivider {
            return LiveSpaceDivider(space, 0)
        }
    }

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        if (itemPosition == 0) {
            // The first item also gets leading space: horizontal(8) gives it left 8 and right 8,
            // while later items get only right 8.
            outRect[horizontal, vertical, horizontal] = vertical
        } else {
            outRect[0, 0, horizontal] = vertical
        }
    }
}

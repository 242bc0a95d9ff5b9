package com.baidu.searchbox.live.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项之间留 space 像素的间隔, 最后一项之后不留。
 */
class NoBottomItemDecoration(context: Context, private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val horizontal = (parent.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.orientation ==
                RecyclerView.HORIZONTAL
        if (position in 0 until last) {
            if (horizontal) outRect.right = space else outRect.bottom = space
        }
    }
}

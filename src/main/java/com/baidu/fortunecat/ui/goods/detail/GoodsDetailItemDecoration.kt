package com.baidu.fortunecat.ui.goods.detail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * Gaps around the recommended goods of the goods detail; the full-width headers get none.
 */
class GoodsDetailItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (params.isFullSpan) return
        val gap = dp2px(4)
        outRect.set(gap, gap, gap, gap)
    }
}

package com.baidu.searchbox.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项之间留 space 像素的间隔 (或 drawable 的宽/高), 并画上 drawable; 最后一项之后不留。
 */
class NoBottomItemDecoration(context: Context, private val space: Int) : RecyclerView.ItemDecoration() {

    /** The divider drawn between items; its size is the gap when space is 0. */
    var drawable: Drawable? = null

    private fun isHorizontal(parent: RecyclerView) =
        (parent.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL

    private fun gap(horizontal: Boolean): Int =
        if (space != 0) space else drawable?.let { if (horizontal) it.intrinsicWidth else it.intrinsicHeight }?.coerceAtLeast(0) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val horizontal = isHorizontal(parent)
        if (position in 0 until last) {
            if (horizontal) outRect.right = gap(true) else outRect.bottom = gap(false)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = drawable ?: return
        val horizontal = isHorizontal(parent)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) !in 0 until last) continue
            if (horizontal) {
                d.setBounds(child.right, child.top, child.right + gap(true), child.bottom)
            } else {
                d.setBounds(child.left, child.bottom, child.right, child.bottom + gap(false))
            }
            d.draw(c)
        }
    }
}

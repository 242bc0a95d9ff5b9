package com.baidu.fortunecat.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * When a list should load its next page: at its end, or (pre-load) once the last visible item is
 * within triggerPreCount items of the end (3 unless set).
 */
class TriggerLoadNextUtils(private val recyclerView: RecyclerView) {
    private var triggerPreCount = 3

    fun setTriggerPreCount(count: Int) {
        triggerPreCount = count
    }

    /** The adapter position of the last visible item (the largest over a grid's spans); -1 when none. */
    fun getLastVisiblePosition(layoutManager: RecyclerView.LayoutManager?): Int = when (layoutManager) {
        is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
        is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
        else -> -1
    }

    fun isTriggerLoadNext(lastVisiblePosition: Int, itemCount: Int): Boolean =
            itemCount > 0 && lastVisiblePosition >= itemCount - 1

    fun isTriggerPreLoadNext(lastVisiblePosition: Int, itemCount: Int): Boolean =
            itemCount > 0 && lastVisiblePosition >= itemCount - 1 - triggerPreCount

    /** Whether the whole list fits on screen: its last item shows and it cannot scroll back. */
    fun isAllItemVisible(lastVisiblePosition: Int, itemCount: Int, adapter: RecyclerView.Adapter<*>?): Boolean =
            (adapter?.itemCount ?: itemCount) <= lastVisiblePosition + 1 && !recyclerView.canScrollVertically(-1)

    /** Whether the list's last item is laid out with its top inside the list's bounds. */
    fun isLatestItemAlmostShow(): Boolean {
        val count = recyclerView.adapter?.itemCount ?: return false
        val last = recyclerView.layoutManager?.findViewByPosition(count - 1) ?: return false
        return last.top < recyclerView.height
    }
}

/*
 * Watches scrolling. When a downward scroll reaches the end, onLoadBottom is called, and when an
 * upward scroll reaches the start, onLoadTop is called. Each direction has its own flag that
 * blocks repeat calls until loadBottomFinish or loadTopFinish clears it. The boolean passed along
 * tells whether the list was settling at that moment.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that asks for more items when it is scrolled to its end (onLoadBottom) or its
 * start (onLoadTop); one request at a time until loadBottomFinish / loadTopFinish.
 */
class LoadRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    interface OnLoadListener {
        fun onLoadTop(isSmoothScrolling: Boolean)
        fun onLoadBottom(isSmoothScrolling: Boolean)
    }

    private var listener: OnLoadListener? = null
    /**
     * Stays true until loadBottomFinish; if that is never called, no further bottom request is
     * made.
     */
    private var loadingBottom = false
    private var loadingTop = false

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Settling means the list moves without a finger on it, as after a fling or a
                // smooth scroll.
                val smooth = scrollState == SCROLL_STATE_SETTLING
                // canScrollVertically(1) false means the end is reached. A dy of 0, as from a
                // layout pass, triggers nothing, and the two flags are independent, so a top load
                // and a bottom load can both be pending.
                if (dy > 0 && !loadingBottom && !canScrollVertically(1)) {
                    loadingBottom = true
                    listener?.onLoadBottom(smooth)
                } else if (dy < 0 && !loadingTop && !canScrollVertically(-1)) {
                    loadingTop = true
                    listener?.onLoadTop(smooth)
                }
            }
        })
    }

    fun setOnLoadListener(listener: OnLoadListener?) {
        this.listener = listener
    }

    fun loadBottomFinish() {
        loadingBottom = false
    }

    fun loadTopFinish() {
        loadingTop = false
    }
}

/*
 * Extends a vertical LinearLayoutManager with a PagerSnapHelper and a scroll listener, both hooked
 * up when the RecyclerView attaches. Each nonzero scroll is reported as onPageScrolled with its
 * direction, the current page and whether the snap target is a different page. When scrolling goes
 * idle, and after the first layout, the snapped view becomes the selected page. currentPosition
 * holds the last selected page and suppresses repeated selections. Paging works only while both
 * scroll flags are true.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the room list out one room a page, vertically, snapping to whole pages. It tells its listener
 * when the page moves (up or down, away from the current room or back) and which page is selected.
 */
class PagerLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    interface OnPagerListener {
        fun onPageScrolled(isUp: Boolean, currentPosition: Int, isScrollAway: Boolean, autoScroll: Boolean)
        fun onPageSelected(upOverScroll: Boolean, position: Int, view: View?)
        fun onScrollStateChanged(state: Int)
    }

    open class SimplePagerListener : OnPagerListener {
        override fun onPageScrolled(isUp: Boolean, currentPosition: Int, isScrollAway: Boolean, autoScroll: Boolean) {}
        override fun onPageSelected(upOverScroll: Boolean, position: Int, view: View?) {}
        override fun onScrollStateChanged(state: Int) {}
    }

    private val snapHelper = PagerSnapHelper()
    private var listener: OnPagerListener? = null
    private var recyclerView: RecyclerView? = null
    private var scrollEnabled = true
    /**
     * Kept apart from scrollEnabled so the two conditions can be toggled separately; both must be
     * true to page.
     */
    private var canScroll = true
    /**
     * Stays -1 until the first selection, which onLayoutCompleted uses to select a page once after
     * the first layout.
     */
    private var currentPosition = -1
    /**
     * The last nonzero dy. It is not reset, so at idle it reflects the most recent movement; a
     * negative value means movement toward the list's start.
     */
    private var lastDy = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            listener?.onScrollStateChanged(newState)
            // At idle the snapped page is selected, and upOverScroll is true when the last
            // movement went toward the start.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) selectSnapped(lastDy < 0)
        }

        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            // A dy of 0, as sent after layout passes, is not reported as paging.
            if (dy == 0) return
            lastDy = dy
            val snap = snapHelper.findSnapView(this@PagerLayoutManager)
            val snapPosition = if (snap != null) getPosition(snap) else currentPosition
            // isScrollAway is true once the snap target differs from the current page; for
            // example, on page 3 dragged past half of page 4, the snap view is 4. autoScroll is
            // always false here.
            listener?.onPageScrolled(dy > 0, currentPosition, snapPosition != currentPosition, false)
        }
    }

    fun setOnPagerListener(listener: OnPagerListener?) {
        this.listener = listener
    }

    /** Paging on or off (off in landscape). */
    fun setScroll(enable: Boolean) {
        scrollEnabled = enable
    }

    /** Whether the viewer may page to another room (the room and the server allow it). */
    fun setIsCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    /**
     * Returning false makes RecyclerView refuse vertical scrolling, so the user cannot page.
     */
    override fun canScrollVertically(): Boolean = scrollEnabled && canScroll && super.canScrollVertically()

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        // The helper is attached only when no fling listener is set, because attaching throws
        // IllegalStateException if a different OnFlingListener is already present.
        if (view.onFlingListener == null) snapHelper.attachToRecyclerView(view)
        view.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        // The listener is removed on detach so that a later attach does not add it a second time.
        view.removeOnScrollListener(scrollListener)
        recyclerView = null
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // No idle scroll event happens before the first swipe, so the first page is selected here
        // once children exist.
        if (currentPosition < 0 && childCount > 0) selectSnapped(false)
    }

    private fun selectSnapped(upOverScroll: Boolean) {
        // Falls back to the first child when the helper finds no snap view, and does nothing when
        // there are no children.
        val view = snapHelper.findSnapView(this) ?: getChildAt(0) ?: return
        val position = getPosition(view)
        // Settling back onto the same page does not select it again.
        if (position != currentPosition) {
            currentPosition = position
            listener?.onPageSelected(upOverScroll, position, view)
        }
    }
}

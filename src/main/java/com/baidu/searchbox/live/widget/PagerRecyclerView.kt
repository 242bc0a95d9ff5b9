package com.baidu.searchbox.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The room list: a vertical pager of rooms that takes a swipe only while its CanScrollListener allows
 * (an audio room may keep the touch for itself).
 */
class PagerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    interface CanScrollListener {
        fun isCanScrollable(ev: MotionEvent?): Boolean
    }

    private var canScrollListener: CanScrollListener? = null

    fun setCanScrollListener(listener: CanScrollListener?) {
        canScrollListener = listener
    }

    private fun canScroll(ev: MotionEvent?) = canScrollListener?.isCanScrollable(ev) ?: true

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = canScroll(e) && super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent): Boolean = canScroll(e) && super.onTouchEvent(e)
}

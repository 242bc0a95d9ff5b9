/*
 * Asks the parent chain to stop intercepting touches from finger down until up or cancel, so
 * swipes inside this list move the list rather than the page around it.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表: 手指按下后不让父布局 (直播间的上下滑) 拦截, 列表自己滚动。
 */
class LiveDisallowInterceptRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        // The flag is set before the event is dispatched, so the parent no longer intercepts the
        // move events that follow the down.
        return super.dispatchTouchEvent(ev)
    }
}

/*
 * A ViewPager that ignores touches when it has no pages and, on each press, asks its ancestors not
 * to intercept the gesture.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class PendantViewPager @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null)
    : ViewPager(context, attributeSet) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // With no pages, the event is left unconsumed, so it passes on to the parent.
        if (childCount == 0) {
            return false
        }

        if(ev?.action == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }
}

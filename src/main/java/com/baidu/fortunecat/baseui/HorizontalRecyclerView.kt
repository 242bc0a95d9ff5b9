/*
 * A RecyclerView that decides, gesture by gesture, whether its parent may intercept touches. On
 * down, the parent may intercept only when the list is scrolled to its start. While the finger
 * moves, a mostly vertical drag past the touch slop hands interception back to the parent. Up or
 * cancel always releases the parent. Every event still goes to the normal RecyclerView dispatch
 * afterwards.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

class HorizontalRecyclerView : RecyclerView {
    /**
     * Set in every constructor, so the null check in the move branch always passes.
     */
    private var mTouchSlop: Int? = null
    /**
     * -1 means no start point yet. The move branch fills it in if no down event was seen.
     */
    var startX = -1f
    var startY = -1f

    constructor(context: Context) : super(context) {
        val configuration = ViewConfiguration.get(getContext())
        mTouchSlop = configuration.scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val configuration = ViewConfiguration.get(getContext())
        mTouchSlop = configuration.scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        val configuration = ViewConfiguration.get(getContext())
        mTouchSlop = configuration.scaledTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                // At offset 0 the parent may take the gesture. Once scrolled, the list keeps it.
                if (this.computeHorizontalScrollOffset() == 0) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                } else {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (startX == -1f) {
                    startX = ev.x
                }
                if (startY == -1f) {
                    startY = ev.y
                }
                if (null != mTouchSlop) {
                    // Example: slop 16, dy 20 and dx 5 give the gesture back to the parent. With
                    // dy 20 and dx 30, nothing changes.
                    if (Math.abs(ev.y - startY) > mTouchSlop!!&&
                        Math.abs(ev.y - startY) > Math.abs(ev.x - startX)) {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL-> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}

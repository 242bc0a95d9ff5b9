/*
 * A ViewPager whose paging can be switched off and which catches any exception from touch
 * dispatch, interception, touch handling, measuring or drawing, printing the stack trace instead;
 * failed touch calls report the event as unhandled. A page-change listener added at construction
 * keeps mCurrentPosition in step with the selected page, and isLast and shouldConsume read that
 * position.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

open class ViewPagerFixed : ViewPager, IShouldConsumeEvent {

    /**
     * When false, onInterceptTouchEvent and onTouchEvent return false without calling the base
     * ViewPager, so swipes cannot change pages.
     */
    var enable: Boolean = true
    var mCurrentPosition: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mCurrentPosition = position
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun isLast(): Boolean {
        return adapter?.let {
            // With 5 pages only position 4 is last; with no adapter the result is false, and zero
            // pages gives -1, which no position matches.
            it.count - 1 == mCurrentPosition
        } ?: false
    }

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (enable) {
            try {
                super.onInterceptTouchEvent(ev)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (enable) {
            try {
                super.onTouchEvent(ev)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }

    fun reset() {
        mCurrentPosition = 0
    }

    fun setPagingEnable(enable: Boolean) {
        this.enable = enable
    }

    /**
     * True only when paging is enabled and the page is past the first, so position 0 always gives
     * false.
     */
    override fun shouldConsume(): Boolean {
        return enable && mCurrentPosition > 0
    }
}

/*
 * A ViewPager with the same exception guards and paging switch that also sits inside a scrolling
 * parent given through setNestedParent. On every dispatched event, and on intercept checks while
 * paging is enabled, it asks that parent not to intercept, so the pager keeps the drag. On each
 * ACTION_DOWN it records in needConsume whether the press starts outside the left-quarter strip of
 * the first page, comparing raw screen X with a quarter of the display width.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.searchbox.common.runtime.AppRuntime

open class ViewPagerNestedScrollFixed : ViewPager, IShouldConsumeEvent {

    var enable: Boolean = true
    /**
     * Recomputed on each ACTION_DOWN; on a 1080-pixel display at page 0 the threshold is 270, so a
     * press at rawX 200 gives false and one at 300 gives true.
     */
    var needConsume = true
    var mCurrentPosition: Int = 0

    private var vpParent: ViewGroup? = null

    /**
     * Read once when the view is created, so a later change in display width leaves the
     * quarter-width threshold at the old value.
     */
    private val screenWidth = DeviceUtil.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext())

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
            if (ev.action == MotionEvent.ACTION_DOWN) {
                // 在第一页且按下点位于屏幕左侧四分之一以内时不需要消费
                needConsume = mCurrentPosition != 0 || ev.rawX > screenWidth / 4
            }
            // Sent for every event, not only ACTION_DOWN; with no parent set this step is skipped.
            vpParent?.apply {
                this.requestDisallowInterceptTouchEvent(true)
            }
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun isLast(): Boolean {
        return adapter?.let {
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
                vpParent?.apply {
                    this.requestDisallowInterceptTouchEvent(true)
                }
                val result = super.onInterceptTouchEvent(ev)
                result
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
                val res = super.onTouchEvent(ev)
                res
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
     * Passing null stops the disallow requests to any parent.
     */
    open fun setNestedParent(viewGroup: ViewGroup?) {
        vpParent = viewGroup
    }

    override fun shouldConsume(): Boolean {
        return enable && mCurrentPosition > 0
    }
}

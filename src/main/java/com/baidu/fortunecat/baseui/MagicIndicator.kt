/*
 * Stops the parent from intercepting this indicator's touches only while its tabs can scroll
 * sideways. For a CommonNavigator, a down event passes through untouched when adjust mode is on or
 * scroll_view is at scrollX 0. Otherwise the down event blocks parent interception, and up or
 * cancel lifts the block.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import com.baidu.fortunecat.utils.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 解决MagicIndicator中可滚动信息导致的父View无法滚动的问题
 */
class MagicIndicator : net.lucode.hackware.magicindicator.MagicIndicator {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val isCommonNavigator = navigator is CommonNavigator
        if (ev.action == MotionEvent.ACTION_DOWN && isCommonNavigator) {
            //本View只在CommonNavigator的setAdjustMode(false)才有可能出现水平滚动情况
            if ((navigator as CommonNavigator).isAdjustMode) {
                return super.dispatchTouchEvent(ev)
            }
            //除涉及可滚动情况，其他情况下不应该拦截
            val scrollView = findViewById<HorizontalScrollView?>(R.id.scroll_view)
            // If scroll_view is not found, control falls through and the parent is blocked.
            if (null != scrollView && 0 == scrollView.scrollX) {
                return super.dispatchTouchEvent(ev)
            }
        }

        // A navigator that is not a CommonNavigator skips the check above, so its down events
        // always block the parent.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}

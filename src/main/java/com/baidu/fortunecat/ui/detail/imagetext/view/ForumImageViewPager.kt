/*
 * Decides on each ACTION_DOWN whether the pager handles the gesture, and exposes that through
 * shouldConsume. On the first page, a touch within the left quarter of the screen is left
 * unconsumed. On other pages, touches are always consumed.
 */
package com.baidu.fortunecat.ui.detail.imagetext.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.baseui.ViewPagerFixed

class ForumImageViewPager : ViewPagerFixed {

    /**
     * The width is read once, at construction, from the application context.
     */
    private val screenWidth = DeviceUtil.ScreenInfo.getDisplayWidth(FortuneCatApplication.getContext())

    var needConsume = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val currentPosition = mCurrentPosition
            // Example with screenWidth 1080: integer division gives 270, so a touch at rawX 200 on
            // page 0 is not consumed. The value holds for the rest of the gesture.
            needConsume = if (currentPosition == 0) {
                ev.rawX > screenWidth / 4
            } else {
                true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun shouldConsume(): Boolean = needConsume
}

/*
 * Draws one small dot per carousel item in a centred horizontal row and marks one of them as
 * selected. resetIndicator rebuilds the dots for a new item count, and selectedPosition moves the
 * highlight. The pager wrapper calls both with indices already converted from pager positions.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.lib.DeviceUtil

class LivePendantViewPagerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * A size of zero or less, or a single item, leaves the row empty and hidden; otherwise it
     * builds size dots of 5 dp, spaced 6 dp apart, with the first one selected.
     */
    fun resetIndicator(size: Int) {
        removeAllViews()
        if (size <= 0) {
            visibility = View.GONE
            return
        }
        if (size == 1) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val indicatorSize = DeviceUtil.ScreenInfo.dp2px(context, 5f)
            val spaceWidth = DeviceUtil.ScreenInfo.dp2px(context, 6f)
            for (i in 0 until size) {
                val child = View(context)
                child.setBackgroundResource(R.drawable.liveshow_pendant_dot_unselected)
                val layoutParams = LinearLayout.LayoutParams(indicatorSize, indicatorSize)
                // Only dots after the first get a left margin, so the gaps fall between dots and
                // not before the row.
                if (i != 0) {
                    layoutParams.leftMargin = spaceWidth
                }
                addView(child, layoutParams)
            }
            if (getChildAt(0) != null) {
                getChildAt(0).setBackgroundResource(R.drawable.liveshow_pendant_dot_selected)
            }
        }
    }

    /**
     * Every dot is reset on each call; a position outside 0 until childCount leaves all dots
     * unselected.
     */
    fun selectedPosition(position: Int) {
        if (childCount > 0) {
            for (i in 0 until childCount) {
                if (i == position) {
                    getChildAt(i).setBackgroundResource(R.drawable.liveshow_pendant_dot_selected)
                } else {
                    getChildAt(i).setBackgroundResource(R.drawable.liveshow_pendant_dot_unselected)
                }
            }
        }
    }
}

/*
 * A MagicIndicator pager indicator that shows a drawable as a child view and slides it under the
 * tabs while the pager scrolls. The navigator passes tab positions through onPositionDataProvide.
 * onPageScrolled then centres the view over the current tab and moves its edges toward the next
 * tab by the scroll offset. The view's size comes from the drawable's intrinsic size, which is
 * applied when indicatorDrawable is set. yOffset lifts the view above the container's bottom.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.baidu.fortunecat.utils.extensions.backgroundDrawable
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

class GradientLinePagerIndicator : FrameLayout, IPagerIndicator {
    /**
     * The left and right edges use separate interpolators. With different curves the edges move at
     * different rates, so the view stretches mid-swipe. With the default linear pair it keeps its
     * width.
     */
    var startInterpolator = LinearInterpolator()
    var endInterpolator = LinearInterpolator()
    /**
     * Gap in pixels between the indicator's bottom and the container's bottom.
     */
    var yOffset = 0f
    var indicatorDrawable: Drawable? = null
        set(value) {
            field = value
            // The first assignment creates and adds the child view. Later assignments reuse it.
            if (indicatorView == null) {
                indicatorView = View(context).also {
                    addView(it)
                }
            }
            indicatorView?.backgroundDrawable = value
            indicatorView?.run {
                val layoutParams = layoutParams ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // A null drawable gives the view a size of 0 by 0.
                layoutParams.width = value?.intrinsicWidth ?: 0
                layoutParams.height = value?.intrinsicHeight ?: 0
                setLayoutParams(layoutParams)
            }
        }

    private var indicatorView: View? = null
    private var posDataList: List<PositionData>? = null

    constructor(context: Context) : super(context) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Nothing can be positioned until a non-empty position list has been provided.
        if (posDataList.isNullOrEmpty()) {
            return
        }
        val current = FragmentContainerHelper.getImitativePositionData(posDataList!!, position)
        val next = FragmentContainerHelper.getImitativePositionData(posDataList!!, position + 1)
        // Example: current tab mLeft 100 and width 80, indicator width 20, gives leftX 130 and
        // rightX 150. A next tab with mLeft 180 and width 60 gives 200 and 220. At offset 0.5 with
        // linear interpolators, the edges land at 165 and 185.
        val leftX = current.mLeft + (current.width() - indicatorView!!.width) / 2f
        val nextLeftX = next.mLeft + (next.width() - indicatorView!!.width) / 2f
        val rightX = current.mLeft + (current.width() + indicatorView!!.width) / 2f
        val nextRightX = next.mLeft + (next.width() + indicatorView!!.width) / 2f
        indicatorView?.left = (leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset)).toInt()
        indicatorView?.right = (rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset)).toInt()
        // Example: container height 40, view height 4 and yOffset 2 give top 34 and bottom 38.
        indicatorView?.top = (height - indicatorView!!.height - yOffset).toInt()
        indicatorView?.bottom = (height - yOffset).toInt()
    }

    override fun onPositionDataProvide(dataList: MutableList<PositionData>?) {
        // The list is kept by reference and read on every scroll callback.
        posDataList = dataList
    }

}

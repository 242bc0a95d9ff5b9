package com.baidu.fortunecat.baseui

import android.content.Context

/**
 * A title that grows to full size while its page comes in and shrinks to minScale while it leaves.
 */
open class ScalePagerTitleView(context: Context) : SimplePagerTitleView(context) {
    var minScale = 0.75f

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        setScale(minScale + (1f - minScale) * enterPercent)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        setScale(1f + (minScale - 1f) * leavePercent)
    }

    private fun setScale(scale: Float) {
        scaleX = scale
        scaleY = scale
    }
}

/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule, so the laid-out
 * positions match the measured size. A child moves to a new row when it is not first in its row
 * and would run past the content width. Items and rows are separated by a 6dp gap, and GONE
 * children take no space.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children (tags) left to right, starting a new row when one does not fit.
 */
class LiveShowFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * The 6dp gap in pixels, truncated; at density 2.75, 16.5 becomes 16.
     */
    private val spacing = (6 * resources.displayMetrics.density).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        var usedWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The x > 0 check lets a child wider than the row take a row of its own, instead of
            // leaving an empty row above it.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            x += child.measuredWidth + spacing
            // x already includes a trailing gap, so it is subtracted. For example, children 50 and
            // 40 wide with a 16 gap give x = 122 and a width of 106.
            usedWidth = maxOf(usedWidth, x - spacing)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // The height is the top of the last row plus that row's tallest child, plus padding.
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // Must match the wrapping test in onMeasure, or children would be placed outside the
            // measured height.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + spacing
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}

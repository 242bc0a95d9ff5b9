/*
 * Measure and layout apply the same rule: a visible child goes on the current row unless its width
 * plus margins would overflow the row and the row already holds something. onMeasure adds up row
 * heights and caps the total, padding included, at maxHeight. onLayout then places children row by
 * row and shrinks any child that would pass the bottom edge to an empty box. Both passes cast
 * layout params to MarginLayoutParams, and the generate and check overrides ensure every child has
 * them.
 */
package com.baidu.fortunecat.ui.search.views.flowview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right, wrapping into new rows, no higher than [setMaxHeight]
 * allows: rows that don't fit are left out.
 */
open class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Int.MAX_VALUE means the height is not capped.
     */
    private var maxHeight = Int.MAX_VALUE

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        // A layout pass is requested so the new cap applies to the next measure and layout.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit the row never wraps, and every child goes on one row.
        val available = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else widthSize - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Used sizes are passed as 0, so each child is measured against the parent's full
            // width and height.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val cw = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val ch = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The lineWidth > 0 check puts a child wider than the whole row on a row of its own,
            // with no empty row before it. Example: with 300 available and children 120, 120 and
            // 120 wide, the rows are 240 and 120.
            if (lineWidth + cw > available && lineWidth > 0) {
                usedWidth = maxOf(usedWidth, lineWidth)
                height += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += cw
            lineHeight = maxOf(lineHeight, ch)
        }
        usedWidth = maxOf(usedWidth, lineWidth)
        height += lineHeight
        // Example: three rows 40 high, no padding and a maxHeight of 100 give 100; in onLayout the
        // third row then does not fit.
        val wantedHeight = minOf(height + paddingTop + paddingBottom, maxHeight)
        // A width spec size of 0, as in UNSPECIFIED mode, counts as unbounded, so the width is the
        // widest row plus padding.
        setMeasuredDimension(
            if (widthMode == MeasureSpec.EXACTLY) widthSize else minOf(usedWidth + paddingLeft + paddingRight, widthSize.takeIf { it > 0 } ?: Int.MAX_VALUE),
            resolveSize(wantedHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Coordinates are relative to this view, so the right limit is the width minus the right
        // padding.
        val right = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val cw = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val ch = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Same wrap rule as onMeasure: x > paddingLeft stands for "the row already has a
            // child".
            if (x + cw > right && x > paddingLeft) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            // The check uses each child's own height with margins: with 100 px of room and a row
            // at y 60, a child 40 high fits and one 50 high does not.
            if (y + ch > b - t - paddingBottom) {
                // A row beyond the allowed height is not shown.
                child.layout(0, 0, 0, 0)
                continue
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.measuredWidth, y + lp.topMargin + child.measuredHeight)
            x += cw
            lineHeight = maxOf(lineHeight, ch)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Returning false makes addView convert other params through generateLayoutParams(p), so the
     * casts in measure and layout hold.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}

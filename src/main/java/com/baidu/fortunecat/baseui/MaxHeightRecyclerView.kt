/*
 * Same cap as MaxHeightFrameLayout, for a RecyclerView. The default of -1 leaves the parent's
 * height spec unchanged.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 可以设置最大高度的RecyclerView，使用方式：
 *
 * mMaxHeightRecyclerView.maxHeight = mMaxHeight
 */
class MaxHeightRecyclerView : RecyclerView {
    var maxHeight: Int = -1
        set(maxHeight) {
            field = maxHeight
            requestLayout()
        }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        //使用期望的最大高度，否则用当前的值
        val maxHeightSpec = if (maxHeight > 0) {
            // Example: maxHeight 400 with a parent spec of UNSPECIFIED lets the list grow with its
            // items up to 400, then scroll.
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightSpec
        }
        super.onMeasure(widthSpec, maxHeightSpec)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context, attributeSet, defStyleAttr
    )
}

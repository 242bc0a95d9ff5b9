/*
 * A FrameLayout whose measured height is capped at mMaxHeight. When mMaxHeight is 0 or less, the
 * parent's height spec is used unchanged. The setter requests a new layout so a new cap applies
 * right away.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 可以设置最大高度的FrameLayout，使用方式：
 *
 * mMaxHeightLayout.mMaxHeight = mMaxHeight
 */
class MaxHeightFrameLayout : FrameLayout {
    var mMaxHeight: Int = 0
        set(maxHeight) {
            field = maxHeight
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //使用期望的最大高度，否则用当前的值
        val maxHeight = if (mMaxHeight > 0) {
            // The parent's spec is replaced entirely. With mMaxHeight 300 and a parent spec of
            // EXACTLY 500, the layout measures to its content, at most 300.
            MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, maxHeight)
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}
}

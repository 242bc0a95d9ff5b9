/*
 * A FrameLayout that measures itself square by passing one dimension's measure spec as both width
 * and height.
 */
package com.baidu.fortunecat.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

const val SQUARE_TYPE_WIDTH = 0

const val SQUARE_TYPE_HEIGHT = 1

class SquareLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 0 uses the width spec; any other value, not only SQUARE_TYPE_HEIGHT, uses the height spec.
     */
    var squareType = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (squareType == SQUARE_TYPE_WIDTH) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec)
        }
    }
}

/*
 * A FrameLayout that derives one dimension from the other using a ratio. The constructor reads the
 * mode and ratio from the RateLayout styleable, defaulting to width-based mode and 1. onMeasure
 * rewrites one measure spec as EXACTLY before passing both to FrameLayout.
 */
package com.baidu.fortunecat.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.baidu.fortunecat.R

/**
 * Description： 宽高比Layout
 */

const val RATE_MODE_WH = 0

/**
 * In this mode the parent's height is kept and the width is derived.
 */
const val RATE_MODE_HW = 1

class RateLayout : FrameLayout {

    // RATE_MODE_WH:w:h=rate.  rate=w/h
    var rateMode = RATE_MODE_WH

    var rate: Float = 1f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(
        context,
        attrs,
        defStyleAttr
    ) {
        val attrs = context.obtainStyledAttributes(attrs, R.styleable.RateLayout, defStyleAttr, 0)
        // styleable索引：1为模式，0为比例
        rateMode = attrs?.getInt(1, 0) ?: 0
        rate = attrs?.getFloat(0, 1f) ?: 1f

        attrs?.recycle()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec1 = widthMeasureSpec
        var heightMeasureSpec1 = heightMeasureSpec
        if(rateMode == RATE_MODE_WH) {
            // Height is width divided by rate, truncated. For example, width 1080 with rate 1.5
            // gives an exact height of 720.
            val baseHeight = (MeasureSpec.getSize(widthMeasureSpec) / rate).toInt()
            heightMeasureSpec1 = MeasureSpec.makeMeasureSpec(baseHeight, MeasureSpec.EXACTLY)
        } else {
            // Width is height divided by rate, so here rate means h/w. For example, height 300
            // with rate 0.5 gives an exact width of 600.
            val baseWidth = (MeasureSpec.getSize(heightMeasureSpec) / rate).toInt()
            widthMeasureSpec1 = MeasureSpec.makeMeasureSpec(baseWidth, MeasureSpec.EXACTLY)
        }

        // The other spec passes through unchanged, so its original mode still applies.
        super.onMeasure(widthMeasureSpec1, heightMeasureSpec1)
    }
}

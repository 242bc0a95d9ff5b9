/*
 * Measures a RecyclerView with an unbounded height so that, when nested in a scrolling parent, it
 * takes its full content height.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @param context
 * @param attrs
 * @param defStyle
 *
 * 处理嵌套recyclerView高度计算不准确的问题
 */
class UnSpecifiedHeightRecyclerView : RecyclerView {

    public constructor(context: Context) : super(context)
    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    public constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The width spec passes through unchanged. The height spec becomes UNSPECIFIED with size
        // Integer.MAX_VALUE shr 2 (536870911), so the parent's height limit is ignored.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, View.MeasureSpec.UNSPECIFIED))
    }
}

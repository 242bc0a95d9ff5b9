/*
 * Text shrinks uniformly in 1px steps, from the initial text size down to 10px.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

/**
 * 字号随宽度自动缩小以放下整行标题的 TextView。
 */
class AutofitTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // coerceAtLeast(11) keeps the maximum above the 10px minimum, which the auto-size
        // configuration requires. For example, a 9px initial size still gives a 10–11px range.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 10, textSize.toInt().coerceAtLeast(11), 1,
            TypedValue.COMPLEX_UNIT_PX)
    }
}

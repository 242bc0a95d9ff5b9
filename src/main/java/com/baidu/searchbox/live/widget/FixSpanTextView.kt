/*
 * Retries measurement with the text flattened to a plain String when measuring throws
 * IndexOutOfBoundsException. A second failure is not caught.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 显示带 span 的文本的 TextView: 某些 span 在测量时出错 (IndexOutOfBounds), 此时退回到纯文本再测。
 */
class FixSpanTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (e: IndexOutOfBoundsException) {
            // toString drops every span, and the text stays plain for all later measuring and
            // drawing.
            text = text.toString()
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}

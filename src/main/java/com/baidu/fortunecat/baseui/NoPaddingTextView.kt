/*
 * Removes the extra vertical padding from a text view's lines by spanning the whole text with a
 * LineHeightSpan whose height equals the view's text size. setCustomText builds or reuses a
 * SpannableStringBuilder, attaches ExcludeInnerPaddingSpan and sets the result, and during layout
 * the span rescales each line's font metrics.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class NoPaddingTextView : AppCompatTextView {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    inner class ExcludeInnerPaddingSpan(private val mHeight: Int) : LineHeightSpan {
        override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
            val originHeight = fm.descent - fm.ascent
            // A zero or negative metric height would make the ratio below divide by zero, so such
            // lines keep their original metrics.
            if (originHeight <= 0)
                return
            // Keeps the descent-to-ascent proportion while forcing the line height to mHeight:
            // with ascent -40, descent 10 and mHeight 42, the ratio is 0.84, descent becomes 8 and
            // ascent becomes -34.
            val ratio = mHeight * 1.0f / originHeight
            fm.descent = Math.round(fm.descent * ratio)
            fm.ascent = fm.descent - mHeight
        }
    }

    fun setCustomText(text: CharSequence?) {
        if (text == null) {
            return
        }
        // Read once per call, so a later text size change does not resize a span that is already
        // set.
        val h: Int = textSize.toInt()
        val spannableStringBuilder: SpannableStringBuilder
        // A builder passed in is changed in place and keeps the span.
        if(text is SpannableStringBuilder){
            spannableStringBuilder = text
            spannableStringBuilder.setSpan(ExcludeInnerPaddingSpan(h), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }else{
            spannableStringBuilder = SpannableStringBuilder(text)
            spannableStringBuilder.setSpan(ExcludeInnerPaddingSpan(h), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        setText(spannableStringBuilder)
    }
}

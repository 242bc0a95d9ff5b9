package com.baidu.fortunecat.ui.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text whose phrases named in defaultTextValue (comma-separated) are links: addStyle colours
 * the first occurrence of each in the text, and a tap reports that phrase's index in
 * defaultTextValue to the click callback.
 */
class AutoLinkStyleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    var defaultTextValue: String? = null

    private var onClickCallBack: ((Int) -> Unit)? = null

    fun setOnClickCallBack(callBack: (Int) -> Unit) {
        onClickCallBack = callBack
        addStyle()
    }

    fun addStyle() {
        val content = text?.toString() ?: return
        val phrases = defaultTextValue?.split(",") ?: return
        val spannable = SpannableString(content)
        phrases.forEachIndexed { index, phrase ->
            val start = if (phrase.isEmpty()) -1 else content.indexOf(phrase)
            if (start < 0) return@forEachIndexed
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClickCallBack?.invoke(index)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = LINK_COLOR
                    ds.isUnderlineText = false
                }
            }, start, start + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = spannable
        movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        /** The app's link colour (as the privacy dialog's links). */
        private val LINK_COLOR = Color.parseColor("#CCAA8B")
    }
}

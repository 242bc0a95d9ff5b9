/*
 * Keeps an input and a count line below it in step: every edit, and every new maximum, runs
 * onContentChanged. That method rewrites the count text, colours it, and calls the callback only
 * when the over-length state flips. setContent goes through the same text watcher and then moves
 * the caret to the end.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The publishers' text editor: an input with an "n/max" count under it. The text is over length
 * once it has more than maxTextCount characters (no limit until setMaxTextCount); the callback
 * hears each change of that state.
 */
class ContentEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    private val editText = EditText(context).apply {
        gravity = Gravity.TOP or Gravity.START
        background = null
    }
    private val countText = TextView(context).apply {
        gravity = Gravity.END
        visibility = View.GONE
    }
    /**
     * Int.MAX_VALUE means no limit: the count text is then never written, and no text can be over
     * length.
     */
    private var maxTextCount = Int.MAX_VALUE
    /**
     * The last over-length state seen by onContentChanged; the callback fires only when a new
     * check differs from it.
     */
    private var overLength = false
    private var overLengthCallback: ((Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(countText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onContentChanged()
            }
        })
    }

    fun getCurrentContent(): String? = editText.text?.toString()

    fun setContent(content: String?) {
        editText.setText(content)
        // Puts the caret after the new text; setText has already fired afterTextChanged, so the
        // count is current here.
        editText.setSelection(editText.text.length)
    }

    fun isEmpty(): Boolean = getCurrentContent().isNullOrBlank()

    /**
     * The check is strictly greater: with a max of 10, 10 characters is fine and 11 is over. Null
     * text counts as 0.
     */
    fun isOverLength(): Boolean = (getCurrentContent()?.length ?: 0) > maxTextCount

    fun setMaxTextCount(count: Int) {
        maxTextCount = count
        onContentChanged()
    }

    fun showCountText(show: Boolean) {
        countText.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setOverLengthCallback(callback: (Boolean) -> Unit) {
        overLengthCallback = callback
    }

    private fun onContentChanged() {
        val length = getCurrentContent()?.length ?: 0
        // Only a set limit writes a count; e.g. 12 characters with max 10 shows "12/10", coloured
        // red below.
        if (maxTextCount != Int.MAX_VALUE) {
            countText.text = "$length/$maxTextCount"
        }
        countText.setTextColor(if (isOverLength()) Color.RED else Color.GRAY)
        // Comparing with the stored state makes the callback hear transitions rather than every
        // keystroke.
        if (isOverLength() != overLength) {
            overLength = isOverLength()
            overLengthCallback?.invoke(overLength)
        }
    }
}

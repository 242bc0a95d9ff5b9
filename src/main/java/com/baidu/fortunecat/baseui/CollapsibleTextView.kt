/*
 * Shows a string either in full or cut to collapsedLines lines, ending in "…" plus collapsedText.
 * Each change to the string, to collapsedText or to isExpanded, and each width change, re-runs
 * applyText. applyText lays the full string out at the content width with a StaticLayout and uses
 * the end of the last allowed line as the cut point.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.os.Build
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that, collapsed, shows its first collapsedLines lines ending in "…" plus collapsedText
 * (room for an expand button); expanded, it shows the full string.
 */
class CollapsibleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    var collapsedLines = 2
    private var fullString: String = ""
    var collapsedText: String = ""
        /**
         * The JVM names differ so these property setters don't clash with setCollapsedText and
         * setExpanded, which Java callers use.
         */
        @JvmName("assignCollapsedText") set(value) {
            field = value
            applyText()
        }
    var isExpanded = false
        @JvmName("assignExpanded") set(value) {
            field = value
            applyText()
        }

    fun setFullString(value: String?) {
        fullString = value ?: ""
        applyText()
    }

    fun setCollapsedText(value: String) {
        collapsedText = value
    }

    fun setExpanded(value: Boolean) {
        isExpanded = value
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted, so applyText runs after this layout pass; a height-only change keeps the same
        // line breaks and is skipped.
        if (w != oldw) post { applyText() }
    }

    /** Whether the full string needs more than collapsedLines lines at the view's width. */
    fun shouldShowExpandedTag(): Boolean = (fullLayout()?.lineCount ?: 0) > collapsedLines

    private fun fullLayout(): StaticLayout? {
        val width = width - paddingLeft - paddingRight
        // Before the first layout the width is 0, and applyText then shows the full string until
        // onSizeChanged runs it again.
        if (width <= 0) return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(fullString, 0, fullString.length, paint, width).build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(fullString, paint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        }
    }

    private fun applyText() {
        val layout = fullLayout()
        if (isExpanded || layout == null || layout.lineCount <= collapsedLines) {
            text = fullString
            return
        }
        val end = (layout.getLineEnd(collapsedLines - 1) - collapsedText.length - 1).coerceAtLeast(0)
        text = fullString.substring(0, end).trimEnd() + "…" + collapsedText
    }
}

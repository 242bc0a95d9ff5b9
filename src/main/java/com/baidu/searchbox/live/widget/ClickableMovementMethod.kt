/*
 * Maps a touch on a TextView to the character offset under it and looks for clickable spans at
 * that offset. Only down and up events are handled. A down on a span is consumed so that the up
 * reaches this method too, and the up runs the click. Touches away from spans return false, so the
 * view's own click handling goes on. One shared instance is created lazily.
 */
package com.baidu.searchbox.live.widget

import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Delivers taps on a chat line's clickable spans (ClickableSpan, CenterClickableImageSpan) and lets
 * every other touch go to the line's own click.
 */
class ClickableMovementMethod private constructor() : BaseMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.actionMasked
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) return false
        val layout = widget.layout ?: return false
        // Turns the touch into layout coordinates by removing padding and adding scroll; for
        // example, x 50 with 10 left padding and no scroll gives 40.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val clickable = buffer.getSpans(offset, offset, ClickableSpan::class.java)
        val images = buffer.getSpans(offset, offset, CenterClickableImageSpan::class.java)
        if (clickable.isEmpty() && images.isEmpty()) return false
        if (action == MotionEvent.ACTION_UP) {
            // If both kinds of span cover the offset, the image span wins, and only the first span
            // of each kind is used.
            if (images.isNotEmpty()) images[0].onClick() else clickable[0].onClick(widget)
        }
        return true
    }

    override fun initialize(widget: TextView, text: Spannable) {
        widget.isFocusable = false
    }

    companion object {
        private val INSTANCE by lazy { ClickableMovementMethod() }

        @JvmStatic
        fun getInstance(): ClickableMovementMethod = INSTANCE
    }
}

package com.baidu.searchbox.live.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image in a line of text, centred on the line, that tells its listener when it is tapped (with the
 * flag it was made with). ClickableMovementMethod delivers the taps.
 */
class CenterClickableImageSpan(
    drawable: Drawable,
    private val spanFlag: Int,
    private val listener: OnClickListener?
) : ImageSpan(drawable) {

    interface OnClickListener {
        fun onClick(spanFlag: Int)
    }

    fun onClick() {
        listener?.onClick(spanFlag)
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int,
                      bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        val transY = top + (bottom - top - d.bounds.height()) / 2
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}

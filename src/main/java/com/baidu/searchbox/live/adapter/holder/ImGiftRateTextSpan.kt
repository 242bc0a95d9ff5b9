/*
 * getSize and draw build the same text paint, at 80% of the line's text size, and add the same
 * padding on both sides, so the measured and drawn widths agree. The box is centred on the line,
 * and its corner radius is half its height, which rounds both ends fully.
 */
package com.baidu.searchbox.live.adapter.holder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * The gift-rate badge of a gift line ("2倍"): the text in white on a small rounded orange box.
 */
class ImGiftRateTextSpan(context: Context, private val text: String) : ReplacementSpan() {

    private val density = context.resources.displayMetrics.density
    /**
     * 4dp in pixels; at density 3 this is 12px on each side.
     */
    private val padding = 4 * density

    private fun textPaint(paint: Paint) = Paint(paint).apply {
        textSize = paint.textSize * 0.8f
        color = Color.WHITE
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (textPaint(paint).measureText(this.text) + padding * 2).toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int,
                      bottom: Int, paint: Paint) {
        val tp = textPaint(paint)
        val width = tp.measureText(this.text) + padding * 2
        val fm = tp.fontMetrics
        // Text height plus half the padding (2dp), which gives the box a small margin above and
        // below the glyphs.
        val height = fm.descent - fm.ascent + padding / 2
        val centerY = (top + bottom) / 2f
        val bg = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFFF6A00") }
        canvas.drawRoundRect(RectF(x, centerY - height / 2, x + width, centerY + height / 2), height / 2, height / 2, bg)
        // Shifting the baseline by half of (ascent + descent) centres the glyphs. For example,
        // ascent -24 and descent 6 put the baseline at centerY + 9.
        canvas.drawText(this.text, x + padding, centerY - (fm.ascent + fm.descent) / 2, tp)
    }
}

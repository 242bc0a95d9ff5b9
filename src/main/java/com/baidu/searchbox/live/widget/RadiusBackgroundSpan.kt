/*
 * Draws a span of text as a tag. getSize reports the text width plus both paddings, and draw
 * paints a rounded box of fixed height centred in the line, then the text centred inside it. Both
 * methods measure with the same copied paint, so the box fits the width that getSize reserved.
 */
package com.baidu.searchbox.live.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.ReplacementSpan

/**
 * Draws its text as a tag: in textColor and textSize on a rounded box of the given height, filled
 * (Paint.Style.FILL) or outlined (STROKE) in bgColor, with horizontal paddings and the given corner
 * radius.
 */
class RadiusBackgroundSpan(
    private val textSize: Int,
    private val textColor: Int,
    private val bgColor: Int,
    private val radius: Int,
    private val height: Int,
    private val paddingLeft: Int,
    private val paddingRight: Int,
    private val style: Paint.Style
) : ReplacementSpan() {

    private var typeface: Typeface? = null

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    /**
     * Paint(paint) copies the host's paint, so changing the size, typeface and colour here leaves
     * the TextView's own paint untouched. The typeface is replaced only when setTypeface has been
     * given a non-null one.
     */
    private fun textPaint(paint: Paint) = Paint(paint).also {
        it.textSize = textSize.toFloat()
        typeface?.let { tf -> it.typeface = tf }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // A null text is measured as empty, so the span is just the two paddings wide.
        val width = textPaint(paint).measureText(text ?: "", start, end)
        // The width is truncated to an int. For example, text measuring 40.6 px with paddings of 8
        // and 8 gives 56.
        return (width + paddingLeft + paddingRight).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int,
                      bottom: Int, paint: Paint) {
        val tp = textPaint(paint)
        val width = tp.measureText(text ?: "", start, end) + paddingLeft + paddingRight
        // The box is centred between the line's top and bottom using its own height, which can be
        // taller or shorter than the line.
        val centerY = (top + bottom) / 2f
        // The box width matches getSize before truncation, so it can run up to 1 px past the
        // reserved width.
        val rect = RectF(x, centerY - height / 2f, x + width, centerY + height / 2f)
        val bg = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = bgColor
            it.style = style
        }
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), bg)
        tp.color = textColor
        val fm = tp.fontMetrics
        // Puts the middle of the glyphs on centerY. With ascent −28 and descent 8, the baseline is
        // centerY + 10.
        val baseline = centerY - (fm.ascent + fm.descent) / 2f
        canvas.drawText(text ?: "", start, end, x + paddingLeft, baseline, tp)
    }
}

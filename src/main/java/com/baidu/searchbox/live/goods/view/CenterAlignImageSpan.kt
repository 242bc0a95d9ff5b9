/*
 * Draws the drawable so its middle sits on the middle of the text's ascent-to-descent band.
 */
package com.baidu.searchbox.live.goods.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 与文字竖直居中对齐的图片 span (如标题前的标签)。
 */
class CenterAlignImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // A baseline of 40, ascent of -30 and descent of 8 put the text's middle at 29, so a
        // drawable 20 pixels tall gets transY 19.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}

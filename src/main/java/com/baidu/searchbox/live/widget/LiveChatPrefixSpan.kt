/*
 * Draws a span's text as a small label on a rounded background. Its colors, text size, radius and
 * paddings are read from resources once, at construction. getSize reserves the text width at that
 * size plus mBgPadding. draw fills a rounded rectangle from x to the text width plus mTextPadding
 * and then draws the text inset by half of mTextPadding. Both methods set the Paint's text size
 * before measuring.
 */
package com.baidu.searchbox.live.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils

class LiveChatPrefixSpan : ReplacementSpan() {

    private val mBgColor = LiveUIUtils.getColor(R.color.liveshow_chat_item_character_bg)
    private val mTextColor = LiveUIUtils.getColor(R.color.liveshow_chat_item_character_tv)
    private var mTextSize: Int
    private val mBgRadius: Int
    private val mTextPadding: Int
    private val mBgPadding: Int

    init {
        mTextSize = LiveUIUtils.getDimensionPixelSize(R.dimen.liveshow_chat_item_character_tv_size)
        mBgRadius = LiveUIUtils.getDimensionPixelSize(R.dimen.liveshow_chat_item_character_bg_radius)
        mTextPadding = LiveUIUtils.getDimensionPixelSize(R.dimen.liveshow_chat_item_character_tv_padding)
        mTextSize = LiveUIUtils.getDimensionPixelSize(R.dimen.liveshow_chat_item_character_tv_size)
        mBgPadding = LiveUIUtils.getDimensionPixelSize(R.dimen.liveshow_chat_item_character_bg_padding)
    }

    /**
     * The background runs from top to the baseline y, both shifted down by the paint's descent,
     * and the text baseline is raised by half the descent. For example, 30px of text with
     * mTextPadding 10 gives a rectangle from x to x+40 with the text starting at x+5; with a
     * padding of 7 the inset is 3, since mTextPadding / 2 is integer division.
     */
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        paint.color = mBgColor
        paint.textSize = mTextSize.toFloat()
        val rect = RectF(x, top.toFloat() + paint.descent(), paint.measureText(text, start, end).toInt() + mTextPadding + x,
                y.toFloat() + paint.descent())
        canvas.drawRoundRect(rect, mBgRadius.toFloat(), mBgRadius.toFloat(), paint)
        paint.color = mTextColor
        canvas.drawText(text, start, end, x + mTextPadding / 2, y.toFloat() - paint.descent() / 2, paint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // The reserved width is the measured text plus mBgPadding, measured at the span's own text size. For
        // example, 40px of text plus 12px gives 52.
        val oldSize = paint.textSize
        paint.textSize = mTextSize.toFloat()
        val width = (paint.measureText(text, start, end) + mBgPadding).toInt()
        paint.textSize = oldSize
        return width
    }
}

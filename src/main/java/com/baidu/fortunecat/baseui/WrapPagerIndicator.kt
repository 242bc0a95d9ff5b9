/*
 * Draws one pill whose bounds come from the navigator's per-title position data.
 * onPositionDataProvide stores the list, and each onPageScrolled recomputes the rect between the
 * current and next title. onDraw paints it with a radius of half its height. Selection and state
 * changes are ignored; only scrolling moves it.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * A rounded block filled with fillColor behind the selected title's text; it slides to the next
 * title as the pager scrolls.
 */
class WrapPagerIndicator(context: Context) : View(context), IPagerIndicator {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val rect = RectF()
    private var positionDataList: List<PositionData>? = null
    /**
     * Adds 10 dp of width on each side and 4 dp above and below the text, in pixels.
     */
    private val horizontalPadding = 10 * context.resources.displayMetrics.density
    private val verticalPadding = 4 * context.resources.displayMetrics.density

    fun setFillColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = rect.height() / 2
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val list = positionDataList
        // Before the data arrives, or with no titles, the rect keeps its previous bounds.
        if (list.isNullOrEmpty()) return
        val current = list[position.coerceIn(0, list.size - 1)]
        // Clamping makes the last page use itself as the next one. The left and right edges move
        // linearly; e.g. at offset 0.5 between content lefts 100 and 200, the left edge is 150
        // minus the padding.
        val next = list[(position + 1).coerceIn(0, list.size - 1)]
        rect.left = current.mContentLeft - horizontalPadding + (next.mContentLeft - current.mContentLeft) * positionOffset
        rect.right = current.mContentRight + horizontalPadding + (next.mContentRight - current.mContentRight) * positionOffset
        // Top and bottom follow the current title only, so titles of different heights make the
        // height jump instead of blending.
        rect.top = current.mContentTop - verticalPadding
        rect.bottom = current.mContentBottom + verticalPadding
        invalidate()
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>?) {
        positionDataList = dataList
    }
}

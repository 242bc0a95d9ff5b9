package com.baidu.searchbox.live.view.commonbar.topbar.RatingStarView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Five stars filled to the rating (0 to 5, halves and other fractions fill part of a star).
 */
class RatingStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var rating = 0f
    private val empty = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33FFFFFF") }
    private val full = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFFFB800") }

    fun setRating(rating: Float) {
        this.rating = rating.coerceIn(0f, STARS.toFloat())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(height.toFloat(), width / STARS.toFloat())
        if (size <= 0f) return
        for (i in 0 until STARS) {
            val star = starPath(i * size + size / 2, height / 2f, size / 2)
            canvas.drawPath(star, empty)
            val fill = (rating - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                canvas.clipRect(i * size, 0f, i * size + size * fill, height.toFloat())
                canvas.drawPath(star, full)
                canvas.restore()
            }
        }
    }

    private fun starPath(cx: Float, cy: Float, r: Float) = Path().apply {
        for (k in 0 until 10) {
            val radius = if (k % 2 == 0) r else r * 0.45f
            val angle = Math.PI / 5 * k - Math.PI / 2
            val x = cx + (radius * cos(angle)).toFloat()
            val y = cy + (radius * sin(angle)).toFloat()
            if (k == 0) moveTo(x, y) else lineTo(x, y)
        }
        close()
    }

    companion object {
        private const val STARS = 5
    }
}

package com.baidu.searchbox.live.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The highlight over a vote option's bar: a band that grows from the left edge to the option's
 * share (in pixels) when the results come in.
 */
class LiveVoteProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progress = 0f
    private var drawn = 0f
    private var animator: ValueAnimator? = null

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /** The band's length in pixels. */
    fun setProgress(progress: Float) {
        this.progress = progress
    }

    /** Grows the band to its length over the bar's width. */
    fun startAnim(width: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, progress.coerceAtMost(width.toFloat())).apply {
            duration = ANIM_DURATION
            addUpdateListener {
                drawn = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, drawn, height.toFloat(), paint)
    }

    companion object {
        private const val ANIM_DURATION = 500L
    }
}

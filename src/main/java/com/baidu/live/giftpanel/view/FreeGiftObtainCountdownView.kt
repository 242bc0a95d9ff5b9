/*
 * Draws a circular countdown behind the view's text, as a filled disc with a pie wedge and a ring
 * that grow clockwise from the top while progress rises from 0 to 1. startCountdown drives
 * progress from a CountDownTimer ticking about every 16 ms and fades the wedge and ring in through
 * wheelAlphaProperty. cancelCountdown fades them out and stops the timer. Both methods share the
 * timer and wheelAlphaAnimator fields.
 */
package com.baidu.live.giftpanel.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.Property
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.live.component.gift.panel.R

/**
 * 免费礼物获取的倒计时View
 */
class FreeGiftObtainCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val wheelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    private val rect = RectF()

    /**
     * Minus 90 degrees starts both arcs at twelve o'clock, so the sweep runs clockwise from the
     * top.
     */
    private val wheelStartAngle = -90f

    /**
     * Fraction of the countdown elapsed, 0 to 1, which onDraw turns into a sweep of 360 * progress
     * degrees.
     */
    private var progress = 0f

    private var timer: CountDownTimer? = null

    private var wheelAlphaAnimator: ObjectAnimator? = null

    init {
        bgPaint.color = resources.getColor(R.color.liveshow_free_gift_obtain_countdown_view_bg_color)
        fgPaint.color = resources.getColor(R.color.liveshow_free_gift_obtain_countdown_view_fg_color)
        wheelPaint.color = resources.getColor(R.color.liveshow_free_gift_obtain_countdown_view_wheel_color)
        wheelPaint.strokeWidth = resources.getDimension(R.dimen.liveshow_free_gitf_obtain_countdown_view_wheel_with)

        gravity = Gravity.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f,0f, width.toFloat(), height.toFloat())
        canvas.drawOval(rect, bgPaint)
        canvas.drawArc(rect, wheelStartAngle, 360*progress, true, fgPaint)
        // Pulls the bounds in by half the stroke width so the centered ring stroke stays inside
        // the view instead of being clipped at its edges.
        rect.inset(wheelPaint.strokeWidth/2, wheelPaint.strokeWidth/2)
        canvas.drawArc(rect, wheelStartAngle, 360*progress, false, wheelPaint)
        // Text is drawn last so it sits on top of the disc and arcs.
        super.onDraw(canvas)
    }

    /**
     * total lets a countdown resume midway. With total 10000 and duration 4000, the first tick
     * sees 4000 ms left, so progress starts at 1 - 4000/10000 = 0.6. A duration of 0 or less only
     * cancels, which fades the arcs out.
     */
    fun startCountdown(duration: Long, total: Long = duration) {
        cancelCountdown()
        if (duration > 0) {
            timer = object : CountDownTimer(duration, 16) {
                override fun onFinish() {
                    invalidate()
                    progress = 1f
                    cancelCountdown()
                }

                override fun onTick(millisUntilFinished: Long) {
                    progress = 1 - millisUntilFinished.toFloat() / total
                    invalidate()
                }
            }.apply {
                start()
            }
            // Cancelled before the field is replaced because Animator.cancel() runs
            // onAnimationEnd, which nulls the field. Cancelling afterwards would wipe the new
            // reference.
            wheelAlphaAnimator?.cancel()
            // With a single target value, ObjectAnimator reads the current alpha through
            // wheelAlphaProperty.get and fades from there to fully opaque.
            wheelAlphaAnimator = ObjectAnimator.ofInt(this, wheelAlphaProperty, 255)
                .apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            wheelAlphaAnimator = null
                        }
                    })
                    start()
                }
        }
    }

    fun cancelCountdown() {
        wheelAlphaAnimator?.cancel() // 取消当前动画
        wheelAlphaAnimator = ObjectAnimator.ofInt(this, wheelAlphaProperty, 0)
            .apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        wheelAlphaAnimator = null
                    }
                })
                start()
            }
        timer?.cancel()
        timer = null
    }

    private val wheelAlphaProperty = object : Property<FreeGiftObtainCountdownView, Int>(
        Int::class.java, null
    ) {
        override fun get(`object`: FreeGiftObtainCountdownView): Int {
            return wheelPaint.alpha
        }

        // Changes the wedge and ring alpha together and redraws, so the disc and text never fade.
        override fun set(`object`: FreeGiftObtainCountdownView, value: Int) {
            wheelPaint.alpha = value
            fgPaint.alpha = value
            `object`.invalidate()
        }
    }
}

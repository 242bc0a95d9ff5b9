/*
 * Draws a circular loading spinner: a faint full ring with a 100-degree white arc whose start
 * angle turns. onMeasure uses the smaller side as the diameter and builds the arc's bounds inset
 * by mPadding. A repeating animator maps 0..1 to 0..360 degrees each second and invalidates to
 * redraw. onDraw relies on mRectF, which is only set in onMeasure.
 */
package com.baidu.fortunecat.ui.passport

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

class LoginLoadingView : View {
    private var startAngle: Float = 0f
    private var mPadding: Float = 5f
    private lateinit var mRectF: RectF
    private var mValueAnimator: ValueAnimator? = null
    /**
     * Alpha 100 of 255, so the background ring is about 39% opaque white.
     */
    private var circleColor = Color.argb(100, 255, 255, 255)
    private var mCirclePaint: Paint = Paint()
    private var mArcPaint: Paint = Paint()

    private var mWidth: Float = 0f

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initPaint()
    }

    private fun initPaint() {
        mCirclePaint.isAntiAlias = true
        mCirclePaint.style = Paint.Style.STROKE
        mCirclePaint.color = circleColor
        mCirclePaint.strokeWidth = 10f

        mArcPaint.isAntiAlias = true
        mArcPaint.style = Paint.Style.STROKE
        mArcPaint.color = Color.WHITE
        mArcPaint.strokeWidth = 10f
    }


    private fun startViewAnim() {
        // 控制起始旋转的角度
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        mValueAnimator?.duration = 1000
        mValueAnimator?.interpolator = LinearInterpolator()
        mValueAnimator?.repeatCount = ValueAnimator.INFINITE
        mValueAnimator?.repeatMode = ValueAnimator.RESTART
        mValueAnimator?.addUpdateListener {
            val value = mValueAnimator?.animatedValue as Float
            // One full turn per 1000 ms. For example, value 0.25 gives a start angle of 90
            // degrees, and each repeat restarts at 0.
            startAngle = 360 * value
            invalidate()
        }
        if (mValueAnimator?.isRunning != true) {
            mValueAnimator?.start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The circle is centred in the top-left square of side mWidth. For mWidth 100, the radius
        // is 45, and the 10-pixel stroke reaches out to 50.
        canvas.drawCircle( mWidth / 2f, mWidth / 2f, mWidth / 2f - mPadding, mCirclePaint)
        // 控制圆弧长度
        val sweepAngle = 100f
        canvas.drawArc(mRectF, startAngle, sweepAngle, false, mArcPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 计算布局宽高
         mWidth = (if (measuredWidth > measuredHeight) measuredHeight else measuredWidth).toFloat()
        // With mWidth 120, the bounds are (5,5)-(115,115), the same circle as drawCircle, so the
        // arc lies on the ring.
        mRectF = RectF(mPadding, mPadding, mWidth - mPadding, mWidth - mPadding)
    }

    fun startAnim() {
        // startViewAnim replaces the field with a new animator, so the old one is stopped first to
        // keep it from running unseen.
        stopAnim()
        startViewAnim()
    }

    fun stopAnim() {
        // Does nothing if the animation was never started. The field is kept, so a later startAnim
        // can still reach and stop this animator.
        mValueAnimator?.also {
            clearAnimation()
            it.repeatCount = 1
            it.cancel()
            it.end()
        }
    }
}

package com.baidu.fortunecat.ui.my.setting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The update download's progress: a line that sags like a rope at the point reached (the done
 * part in the primary colour, the rest in the secondary), with the percentage in a bubble above
 * that point.
 */
class RopeProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }

    private var primaryColor = Color.parseColor("#CCAA8B")
    private var secondaryColor = Color.parseColor("#EEEEEE")
    private var progress = 0
    private var slack = 8 * density
    private var slackSetByUser = false

    fun setPrimaryColor(color: Int) {
        primaryColor = color
        invalidate()
    }

    fun setSecondaryColor(color: Int) {
        secondaryColor = color
        invalidate()
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
        invalidate()
    }

    /** The sag is the one given by [setSlack] rather than one from the view's size. */
    fun setSlackSetByUser(byUser: Boolean) {
        slackSetByUser = byUser
        invalidate()
    }

    /** How far (px) the rope sags at the progress point when half done. */
    fun setSlack(slack: Int) {
        this.slack = slack.toFloat()
        invalidate()
    }

    fun getProgress(): Int = progress

    /** 0 to 100. */
    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (textPaint.textSize * 2 + 4 * linePaint.strokeWidth + 24 * density).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft + linePaint.strokeWidth
        val right = width - paddingRight - linePaint.strokeWidth
        val baseY = height - paddingBottom - (if (slackSetByUser) slack else height / 4f) - linePaint.strokeWidth
        val fraction = progress / 100f
        val x = left + (right - left) * fraction
        // The rope sags most at half way and lies straight at the two ends.
        val sag = (if (slackSetByUser) slack else height / 4f) * (4 * fraction * (1 - fraction))
        val y = baseY + sag
        linePaint.color = secondaryColor
        canvas.drawLine(x, y, right, baseY, linePaint)
        linePaint.color = primaryColor
        canvas.drawLine(left, baseY, x, y, linePaint)

        val label = "$progress%"
        val textWidth = textPaint.measureText(label)
        val pad = 6 * density
        val bubble = RectF(x - textWidth / 2 - pad, y - linePaint.strokeWidth - textPaint.textSize - 2 * pad,
            x + textWidth / 2 + pad, y - linePaint.strokeWidth - pad / 2)
        bubblePaint.color = primaryColor
        canvas.drawRoundRect(bubble, bubble.height() / 2, bubble.height() / 2, bubblePaint)
        canvas.drawText(label, bubble.centerX(), bubble.bottom - pad, textPaint)
    }
}

/*
 * Draws a single dashed line across a view, either horizontally or vertically, centred inside its
 * padding. Colour, dash length, gap length, stroke width and orientation are read from the
 * DashedLineView styled attributes at construction, and the paint is built from them once. Each
 * setter updates one value, rebuilds the paint's dash effect, colour and width, and requests a
 * redraw. onDraw rebuilds the path on every pass from the current size and padding.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IntDef
import com.baidu.fortunecat.utils.R

const val HORIZONTAL = 0
const val VERTICAL = 1

class DashedLineView : View {

  @IntDef(HORIZONTAL, VERTICAL)
  @Retention(AnnotationRetention.SOURCE)
  annotation class Orientation

  private var paint: Paint? = null
  private val mPath = Path()
  private var lineColor = 0

  private var solidLength: Int = 0
  private var gapLength: Int = 0

  @Orientation
  private var orientation: Int = 0

  private var strokeWidth: Int = 0

  constructor(context: Context?) : super(context) {
    init(null)
    initPaint()
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    init(attrs)
    initPaint()
  }

  private fun init(attrs: AttributeSet?) {
    val ta = context.obtainStyledAttributes(attrs, R.styleable.DashedLineView)
    lineColor = ta.getColor(R.styleable.DashedLineView_dlv_dashed_color, Color.GRAY)
    // These defaults are raw pixel counts, not dp, because getDimensionPixelSize returns the
    // default unchanged when the attribute is absent.
    solidLength = ta.getDimensionPixelSize(R.styleable.DashedLineView_dlv_solid_length, 4)
    gapLength = ta.getDimensionPixelSize(R.styleable.DashedLineView_dlv_gap_length, 3)
    strokeWidth = ta.getDimensionPixelSize(R.styleable.DashedLineView_dlv_stroke_width, 2)
    orientation = ta.getInt(R.styleable.DashedLineView_dlv_line_orientation,
        HORIZONTAL)
    ta.recycle()
  }

  private fun initPaint() {
    paint = Paint()
    paint?.style = Paint.Style.STROKE
    paint?.flags = Paint.ANTI_ALIAS_FLAG

    setPaintData()
  }

  private fun setPaintData() {
    // The intervals alternate dash and gap lengths starting at phase 0, so with the defaults the
    // line draws 4 px, skips 3 px, and repeats.
    val pathEffect = DashPathEffect(
        floatArrayOf(solidLength.toFloat(), gapLength.toFloat(), solidLength.toFloat(),
            gapLength.toFloat()), 0f)
    paint?.pathEffect = pathEffect
    paint?.color = lineColor
    paint?.strokeWidth = strokeWidth.toFloat()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // The same Path object is reused across draws, so it is cleared first; otherwise each frame
    // would add another segment.
    mPath.reset()
    // An orientation value other than HORIZONTAL or VERTICAL matches no branch, which leaves the
    // path empty so nothing is drawn.
    when (orientation) {
      HORIZONTAL -> {
        // For example, height 20 with paddingTop 4 and paddingBottom 2 gives offsetY = 4 + 14 / 2
        // = 11.
        val offsetY =
          paddingTop + (height - paddingTop - paddingBottom).toFloat() / 2
        mPath.moveTo(paddingLeft.toFloat(), offsetY)
        mPath.lineTo(width - paddingRight.toFloat(), offsetY)
      }
      VERTICAL -> {
        val offsetX =
          paddingLeft + (width - paddingLeft - paddingRight).toFloat() / 2
        mPath.moveTo(offsetX, paddingTop.toFloat())
        mPath.lineTo(offsetX, height - paddingBottom.toFloat())
      }
    }
    paint?.let { canvas.drawPath(mPath, it) }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val widthMode = MeasureSpec.getMode(widthMeasureSpec)
    val heightMode = MeasureSpec.getMode(heightMeasureSpec)

    var widthSize = MeasureSpec.getSize(widthMeasureSpec)
    var heightSize = MeasureSpec.getSize(heightMeasureSpec)

    // Under an AT_MOST spec the view asks for its padding plus the stroke width across the line
    // and 100 px along it. For example, a horizontal line with no padding and the default stroke
    // measures 100 by 2. EXACTLY and UNSPECIFIED specs keep the given size.
    if (widthMode == MeasureSpec.AT_MOST) {
      widthSize = paddingLeft + paddingRight +
          if (orientation == VERTICAL) strokeWidth else 100
    }
    if (heightMode == MeasureSpec.AT_MOST) {
      heightSize = paddingTop + paddingBottom +
          if (orientation == HORIZONTAL) strokeWidth else 100
    }
    setMeasuredDimension(widthSize, heightSize)
  }

  fun setGapLength(gapLength: Int) {
    this.gapLength = gapLength
    setPaintData()
    invalidate()
  }

  fun setLineColor(lineColor: Int) {
    this.lineColor = lineColor
    setPaintData()
    invalidate()
  }

  fun setOrientation(@Orientation orientation: Int) {
    this.orientation = orientation
    setPaintData()
    invalidate()
  }

  fun setSolidLength(solidLength: Int) {
    this.solidLength = solidLength
    setPaintData()
    invalidate()
  }

  fun setStrokeWidth(strokeWidth: Int) {
    this.strokeWidth = strokeWidth
    setPaintData()
    invalidate()
  }
}

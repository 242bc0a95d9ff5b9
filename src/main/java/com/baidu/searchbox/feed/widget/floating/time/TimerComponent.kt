/*
 * Round image view wrapped in a progress ring, built only from XML attributes because the
 * constructor needs an AttributeSet. Construction reads the sizes and colors and builds the three
 * drawing rectangles once, sets up the paints, and then adds the image as the only child. Layout
 * centers that child. Drawing goes in layers from back to front: a shadow oval, then the image,
 * then a full ring and a progress arc that starts at the top. Callers move the arc with
 * setPercent, or with setProgress after setting max, and each call redraws the view.
 */
package com.baidu.searchbox.feed.widget.floating.time

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.searchbox.feed.FeedRuntime
import com.baidu.searchbox.feed.core.R
import com.baidu.searchbox.feed.template.FeedDraweeView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams

/**
 * 浮层计时组件，在圆形图片外绘制进度弧线
 */
class TimerComponent(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {
    private var viewGroupWidth = 0
    private var viewGroupHeight = 0


    private var childWidth = 0
    private var childHeight = 0

    private var mProgressWidth // 弧线宽度
            = 0F

    /**
     * Created in addRoundImageView, and it must be child index 0, since onLayout and dispatchDraw
     * measure only that child.
     */
    private lateinit var mImageView //圆形图片
            : FeedDraweeView

    private var mProgressColor // 进度条颜色
            = 0

    private var mCircleColor = 0 // 圆圈颜色
    private var mMaxProgress // 总共的弧度位置
            = 0F
    /**
     * Degrees swept clockwise from the top. Any value of 360 or more draws a full circle.
     */
    private var mSweepAngle // 当前的弧度位置
            = 0F
    private var mProgressPaint // 弧线画笔
            = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mCirclePaint // 圆圈画笔
            = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mShadowPaint // 图片阴影画笔
            = Paint(Paint.ANTI_ALIAS_FLAG)

    private var mImageSize = 0F
    private lateinit var shadowRect: RectF
    private lateinit var rect: RectF // 圆圈矩形大小
    private lateinit var progressRect: RectF // 弧线矩形大小
    /**
     * Extra pixel added only to the arc stroke, so the arc covers the ring's edge under it.
     */
    private val fixedValue = 1f //避免弧线边缘出现锯齿形状 修复用
    private var mShadowShow = true

    private val mShadowColor = Color.parseColor("#66172949") //图片阴影颜色
    private val mShadowRadius = 15f //图片阴影半径
    /**
     * Zero, so the shadow is not shifted and onMeasure adds nothing for it.
     */
    private var mShadowDy = 0f //图片阴影垂直偏移

    private fun addRoundImageView() {
        mImageView = FeedDraweeView(context)
        mImageView.layoutParams = RelativeLayout.LayoutParams(mImageSize.toInt(), mImageSize.toInt())

        //圆形图片，白色边框
        val roundingParams = RoundingParams().apply {
            setRoundAsCircle(true)
            setBorderWidth(DeviceUtil.ScreenInfo.dp2pxf(context, 5F))
            setBorderColor(Color.WHITE)
            setScaleDownInsideBorders(true)
        }

        val builder = GenericDraweeHierarchyBuilder.newInstance(resources).apply {
            setRoundingParams(roundingParams)
            setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER)
            setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        }

        mImageView.hierarchy = builder.build()

        addView(mImageView)

    }

    private fun getDraweeView(): FeedDraweeView {
        return mImageView
    }

    /**
     * Order matters. initAttrs must run first, because every paint and rectangle and the image
     * size use the values it reads.
     */
    init {
        // view 自定义属性
        initAttrs(attrs)

        initCoverContainer()

        initProgressPaint()

        initCirclePaint()

        initShadowPaint()

        addRoundImageView()

    }

    private fun initAttrs(attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.OpSeatProgressBar, 0, 0)
        try {
            mImageSize = typedArray.getDimension(R.styleable.OpSeatProgressBar_seat_imageSize, 0F)
            mProgressWidth = typedArray.getDimension(R.styleable.OpSeatProgressBar_progressEdgeWidth, 0F)
            mShadowShow = typedArray.getBoolean(R.styleable.OpSeatProgressBar_seat_showShadow, true)
            mCircleColor = typedArray.getColor(R.styleable.OpSeatProgressBar_seat_circleColor, ContextCompat.getColor(context, R.color.transparent))
            mProgressColor = typedArray.getColor(R.styleable.OpSeatProgressBar_seat_progressColor, ContextCompat.getColor(context, R.color.black))

            // The ring rect is one stroke width larger than the image. The arc rect is inset by
            // half a stroke, so the arc's centerline traces a circle of the image's diameter,
            // concentric with the ring.
            rect = RectF(0f, 0f, mImageSize + mProgressWidth, mImageSize + mProgressWidth)
            shadowRect = RectF(0f, 0f, mImageSize, mImageSize)
            progressRect = RectF(mProgressWidth / 2f, mProgressWidth / 2f, mImageSize + mProgressWidth / 2f, mImageSize + mProgressWidth / 2f)

            updateUI()

        } finally {
            // TypedArray对象是一个共享的资源，在使用之后最好是进行回收操作。
            typedArray.recycle()
        }
    }

    /**
     * 根据style设置圆圈
     */
    private fun initCirclePaint() {
        mCirclePaint.style = Paint.Style.STROKE
        mCirclePaint.isDither = true
        mCirclePaint.strokeWidth = mProgressWidth
        mCirclePaint.color = mCircleColor
    }

    private fun initCoverContainer() {
        // ViewGroups skip their own drawing by default. Clearing this flag lets the shadow, ring
        // and arc be painted.
        setWillNotDraw(false)
    }

    private fun initProgressPaint() {
        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.isDither = true
        mProgressPaint.strokeWidth = mProgressWidth + fixedValue
        mProgressPaint.color = mProgressColor
        mProgressPaint.strokeCap = Paint.Cap.ROUND
    }

    private fun initShadowPaint() {
        mShadowPaint.color = context.resources.getColor(R.color.white_text)
        mShadowPaint.style = Paint.Style.FILL
        mShadowPaint.isDither = true
        mShadowPaint.setShadowLayer(mShadowRadius, 0f, mShadowDy, mShadowColor)
        // The shadow layer on an oval is drawn through software rendering, so the whole view is
        // given a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

    }

    private fun updateUI() {
        initProgressPaint()
        initShadowPaint()
    }


    override fun dispatchDraw(canvas: Canvas) {
        //防止阴影颜色与白色圆圈覆盖
        if (mShadowShow) {
            canvas.save()
            // Moves the origin to the child's top-left corner, so the image-sized shadowRect sits
            // right under the image. save and restore undo this shift before the ring's own
            // translate.
            canvas.translate(((viewGroupWidth - childWidth) / 2f), ((viewGroupHeight - childHeight) / 2f))
            // 开始画阴影
            canvas.drawOval(shadowRect, mShadowPaint)
            canvas.restore()
        }

        // 绘制子 View（圆形图片）
        super.dispatchDraw(canvas)

        // Shifts by an extra half stroke width, which puts the centers of both rects on the view's
        // center. Example: view 121, child 100, stroke 6 gives a shift of 7.5, and the 106-wide
        // rect then spans 7.5 to 113.5, centered at 60.5.
        canvas.translate(((viewGroupWidth - childWidth) - mProgressWidth) / 2f, ((viewGroupHeight - childHeight) - mProgressWidth) / 2f)
        // 开始画圆圈
        canvas.drawOval(rect, mCirclePaint)

        // 开始画弧线
        canvas.drawArc(progressRect, 270f, mSweepAngle, false, mProgressPaint) // 270度开始画

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        viewGroupWidth = measuredWidth
        viewGroupHeight = measuredHeight

        // Centers the child with integer halves. Example: view 121 and child 100 give an offset of
        // 10, so the child spans 10 to 110.
        val child = getChildAt(0)
        childWidth = child.measuredWidth
        childHeight = child.measuredHeight

        val separateWidth = (viewGroupWidth - childWidth) / 2
        val separateHeight = (viewGroupHeight - childHeight) / 2

        //让组件内的child居中
        child.layout(separateWidth, separateHeight, childWidth + separateWidth, childHeight + separateHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        /**
         * 组件大小 = 图片大小+阴影半径与偏移量+进度条宽度
         */
        val viewSize = (mImageSize + (mShadowRadius + mShadowDy) + mProgressWidth).toInt()
        setMeasuredDimension(viewSize, viewSize)
    }


    /**
     * 设置最大进度值
     *
     * @param maxProgress float
     */
    var max: Float
        get() = mMaxProgress
        set(maxProgress) {
            // No check is made here. A value of 0 makes setProgress do nothing.
            mMaxProgress = maxProgress
        }

    /**
     * 设置图片
     *
     */
    fun setImageView(url: String) {
        getDraweeView().asCircle().loadImage(url, null)
    }

    /**
     * 根据百分比设置弧线进度
     *
     * @param percent float
     */
    fun setPercent(percent: Float) {
        // The caller passes a fraction, not a percentage. 0.25 gives 90°, a quarter circle from
        // the top.
        mSweepAngle = percent * 360 // 计算弧度
        invalidate()
    }

    /**
     * 设置弧线进度
     *
     * @param progress float
     */
    fun setProgress(progress: Float) {
        // Guards against dividing by zero. The previous sweep stays as it was.
        if (mMaxProgress == 0F) {
            return
        }
        // Example: progress 30 with max 120 gives 90°. Progress above max goes past 360, which
        // still draws a full ring.
        mSweepAngle = progress / mMaxProgress * 360
        invalidate()
    }


    /**
     * 设置弧线颜色
     *
     * @param color 十六进制颜色值
     */
    fun setProgressColor(color: String) {
        try {
            // An unparseable string throws here, so the previous color is kept.
            mProgressColor = Color.parseColor(color) // 解析弧线颜色
            mProgressPaint.color = mProgressColor
        } catch (e: Exception) {
            if (DEBUG) {
                e.printStackTrace()
            }
        }

        // Rebuilds the progress paint from mProgressColor and resets the shadow paint, so a failed
        // parse repaints with the old color.
        updateUI()

        invalidate()
    }

    /**
     *获取圆的半径
     * */
    fun getComponentRadius(): Int {
        // Half of the larger measured side. This is 0 before the first measure pass.
        return Math.max(measuredWidth / 2, measuredHeight / 2)
    }

    companion object {
        private const val TAG = "TimerComponent"
        private val DEBUG: Boolean = FeedRuntime.GLOBAL_DEBUG
    }
}

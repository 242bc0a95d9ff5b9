/*
 * Extends SimpleDraweeView to read three scale-type integers from XML attributes and map them onto
 * the Fresco hierarchy for the actual, failure and placeholder images. Every constructor calls
 * initView, which converts the integers with getScaleTypeFromXml and installs a hierarchy built
 * from them while the view has none. The setter helpers take the same integer codes at runtime and
 * catch their own errors, and onDraw drops exceptions raised while drawing. The top-level
 * SCALE_TYPE_ constants name the codes that getScaleTypeFromXml accepts.
 */
package com.baidu.fortunecat.core.net

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.baidu.fortunecat.utils.R
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView

class NetImgView : SimpleDraweeView {

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Views created in code without attributes keep their default hierarchy untouched.
        if (attrs == null) {
            return
        }

        val ta = context.obtainStyledAttributes(attrs, R.styleable.NetImgView)

        // Each attribute defaults to -1, the code for not set. The TypedArray is recycled as soon
        // as the three values have been read.
        val actualImgScaleType = ta.getInt(R.styleable.NetImgView_ActualImgScaleType, -1)
        val failureImgScaleType = ta.getInt(R.styleable.NetImgView_FailureImgScaleType, -1)
        val placeholderImgScaleType = ta.getInt(R.styleable.NetImgView_PlaceholderImgScaleType, -1)
        ta.recycle()

        // An unknown code throws here, so a bad XML value makes view construction fail.
        val actualScaleType = getScaleTypeFromXml(actualImgScaleType)
        val failureScaleType = getScaleTypeFromXml(failureImgScaleType)
        val placeholderScaleType = getScaleTypeFromXml(placeholderImgScaleType)

        val builder = GenericDraweeHierarchyBuilder(context.resources)
        // Null means the attribute was absent or 0, so the builder's default scale type stays.
        if (actualScaleType != null) {
            builder.setActualImageScaleType(actualScaleType)
        }

        if (failureScaleType != null) {
            builder.setFailureImageScaleType(failureScaleType)
        }

        if (placeholderScaleType != null) {
            builder.setPlaceholderImageScaleType(placeholderScaleType)
        }

        //如果没有自定义的Hierachy，就使用XML中定义的
        if (hierarchy == null) {
            this.hierarchy = builder.build()
        }
    }

    /**
     * Maps integer codes to Fresco scale types. For example, 6 gives CENTER_CROP, -1 and 0 give
     * null, and any other value, such as 10, throws a RuntimeException.
     */
    fun getScaleTypeFromXml(st: Int): ScalingUtils.ScaleType? {
        when (st) {
            -1,0 -> return null
            1 -> return ScalingUtils.ScaleType.FIT_XY
            2 -> return ScalingUtils.ScaleType.FIT_START
            3 -> return ScalingUtils.ScaleType.FIT_CENTER
            4 -> return ScalingUtils.ScaleType.FIT_END
            5 -> return ScalingUtils.ScaleType.CENTER
            6 -> return ScalingUtils.ScaleType.CENTER_CROP
            7 -> return ScalingUtils.ScaleType.CENTER_INSIDE
            8 -> return ScalingUtils.ScaleType.FIT_BOTTOM_START
            9 -> return ScalingUtils.ScaleType.FOCUS_CROP
            else -> throw RuntimeException("XML attribute not specified!")
        }
    }

    /**
     * An exception while drawing is dropped instead of propagating, so the frame ends wherever
     * drawing stopped.
     */
    override fun onDraw(canvas: Canvas?) {
        try {
            super.onDraw(canvas)
        } catch (ignored: Exception) {

        }

    }
    /***** Fresco SimpleDraweeView 增强 ****/

    fun setActualImgScaleType(scaleType: Int) {
        // Codes -1 and 0 map to null, so !! throws. The catch then prints the trace and leaves the
        // scale type unchanged.
        try {
            val genericDraweeHierarchy = this.hierarchy
            genericDraweeHierarchy.setActualImageScaleType(getScaleTypeFromXml(scaleType)!!)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

    }

    fun setFadeDuration(duration: Int) {
        try {
            val genericDraweeHierarchy = this.hierarchy
            // Sets how long the hierarchy's fade takes between the placeholder and the loaded
            // image.
            genericDraweeHierarchy.setFadeDuration(duration)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

    }

    fun setFailureImage(failurePlaceholder: Drawable, scaleType: Int) {
        try {
            // Unlike setActualImgScaleType, a null scale type from code -1 or 0 is passed straight
            // to the hierarchy instead of being rejected.
            this.hierarchy.setFailureImage(failurePlaceholder,
                    getScaleTypeFromXml(scaleType))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

    }

    fun setPlaceholderImage(placeholder: Drawable, scaleType: Int) {
        try {
            this.hierarchy.setPlaceholderImage(placeholder, getScaleTypeFromXml(scaleType))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

    }
}

/**
 * Integer codes for getScaleTypeFromXml and the setters. MATRIX (0) and NONE (-1) both map to
 * null, meaning no explicit scale type.
 */
const val SCALE_TYPE_MATRIX = 0
const val SCALE_TYPE_FIT_XY = 1
const val SCALE_TYPE_FIT_START = 2
const val SCALE_TYPE_FIT_CENTER = 3
const val SCALE_TYPE_FIT_END = 4
const val SCALE_TYPE_CENTER = 5
const val SCALE_TYPE_CENTER_CROP = 6
const val SCALE_TYPE_CENTER_INSIDE = 7
const val SCALE_TYPE_FIT_BOTTOM_START = 8
const val SCALE_TYPE_FOCUS_CROP = 9
const val SCALE_TYPE_NONE = -1

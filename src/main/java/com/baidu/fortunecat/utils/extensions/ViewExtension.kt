/*
 * Gives dp/px conversion and screen metrics read from the application's display metrics on every
 * call, plus View helpers for margins, detaching, unconstrained measuring, bitmap snapshots and
 * screen position, and a Lottie render-mode switch; every margin helper acts only when the view's
 * layoutParams are MarginLayoutParams.
 */
package com.baidu.fortunecat.utils.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.View
import android.view.ViewGroup

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.baidu.searchbox.common.runtime.AppRuntime

/**
 * Multiplies by the current density and adds 0.5 so a caller truncating to Int rounds to nearest,
 * e.g. 10.3dp at density 2 gives 21.1, which toInt makes 21.
 */
fun dip2px(dpValue: Float): Float {

    val context = AppRuntime.getApplication()
    val scale = context.resources.displayMetrics.density
    return dpValue * scale + 0.5f
}


/**
 * Without this name the extension and the top-level dip2px(Float) would compile to the same static
 * JVM signature.
 */
@JvmName("dip2pxExt")
fun Float.dip2px(): Float = dip2px(this)

/**
 * Divides by density, then adds the same 0.5 offset as dip2px.
 */
fun px2dip(pxValue: Float): Float {
    val context = AppRuntime.getApplication()
    val scale = context.resources.displayMetrics.density
    return pxValue / scale + 0.5f
}

/**
 * Yields 0 when layoutParams are null or not MarginLayoutParams, and the setters then do nothing;
 * setters only change the field and request no layout, so a new margin shows at the next layout
 * pass.
 */
fun View.getMarginLeft() = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

fun View.setMarginLeft(value: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = value
}

fun View.getMarginTop() = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

fun View.setMarginTop(value: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = value
}

fun getScreenWidth(): Int {
    return AppRuntime.getApplication().resources.displayMetrics.widthPixels
}

fun getScreenHeight(): Int {
    return AppRuntime.getApplication().resources.displayMetrics.heightPixels
}

fun getScreenDensity(): Float {
    return AppRuntime.getApplication().resources.displayMetrics.density
}

/**
 * UNSPECIFIED on both axes gives the width the view asks for with no parent limit; this overwrites
 * the view's current measured size.
 */
fun getUnDisplayViewWidth(view: View): Int {
    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    return view.measuredWidth
}

fun View.getMarginBottom() = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

fun View.setMarginBottom(value: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = value
}

fun View.getMarginStart() = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0

fun View.setMarginStart(value: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = value
}

fun View.getMarginEnd() = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0

fun View.setMarginEnd(value: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = value

}

fun View.removeFromParent() {
    (this.parent as? ViewGroup)?.removeView(this)
}

fun View?.snapshotImage(
        config: Bitmap.Config = Bitmap.Config.RGB_565): Bitmap? {

    // A view not yet laid out has width or height 0, so no bitmap is made.
    if (this == null || this.width <= 0 || this.height <= 0) {
        return null
    }
    try {

        System.currentTimeMillis()

        // The bitmap matches the view's current bounds; the default RGB_565 config has no alpha
        // channel.
        val b = Bitmap.createBitmap(this.width, this.height, config)
        val c = Canvas(b)
        this.background?.draw(c)
        val count = c.save()
        this.draw(c)
        c.restoreToCount(count)

        return b
    } catch (e: OutOfMemoryError) {
    } catch (e: Exception) {
    }

    // Reached when creating or drawing the bitmap throws, including out-of-memory.
    return null
}

fun View.getXYOnScreen(): Pair<Int, Int> {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    return Pair(location[0], location[1])
}

fun LottieAnimationView.initRenderMode() {
    val eAndroidSdk = Build.VERSION.SDK_INT
    // API 28 and lower are forced to software rendering; newer versions keep the view's current
    // render mode.
    if (eAndroidSdk <= 28) {
        this.setRenderMode(RenderMode.SOFTWARE)
    }
}

/*
 * Returns a Gaussian-blurred ARGB_8888 copy made with RenderScript, then recycles the source
 * bitmap, so callers must not use it afterwards.
 */
package com.baidu.fortunecat.ui.utils

import android.content.Context
import android.graphics.Bitmap

import androidx.renderscript.Allocation
import androidx.renderscript.Element
import androidx.renderscript.RenderScript
import androidx.renderscript.ScriptIntrinsicBlur

// 高斯模糊
fun Bitmap.blur(ctx: Context, targetRadius: Float): Bitmap {
    val outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    val rs = RenderScript.create(ctx)

    val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
    val allIn = Allocation.createFromBitmap(rs, this)
    val allOut = Allocation.createFromBitmap(rs, outBitmap)

    var radius = targetRadius

    // The intrinsic blur allows radii only up to 25, so 40 becomes 25. A radius of -3 becomes 0,
    // which copies the pixels unblurred.
    if (radius > 25f) {
        radius = 25f
    } else if (radius < 0f) {
        radius = 0f
    }

    // 进行模糊处理
    if (radius > 0f) {
        blurScript.setRadius(radius)
        blurScript.setInput(allIn)
        blurScript.forEach(allOut)
    } else {
        allOut.copyFrom(this)
    }

    allOut.copyTo(outBitmap)

    // 回收src
    recycle()

    rs.destroy()

    return outBitmap
}

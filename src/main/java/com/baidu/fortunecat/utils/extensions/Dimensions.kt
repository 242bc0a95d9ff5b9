package com.baidu.fortunecat.utils.extensions

import android.content.Context
import android.content.res.Resources

/**
 * dp to whole pixels, rounded to nearest: 10.dp2px() is 28 at density 2.75.
 */
fun Number.dp2px(): Int = (toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** dp to whole pixels with the given context's density. */
fun dip(context: Context, value: Number): Int =
    (value.toFloat() * context.resources.displayMetrics.density + 0.5f).toInt()

/** The display width in pixels. */
val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels

/** The display height in pixels. */
val screenHeight: Int
    get() = Resources.getSystem().displayMetrics.heightPixels

package com.baidu.fortunecat.utils.extensions

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun TextView.setTextResource(@StringRes id: Int) = setText(id)

fun TextView.setTextColorResource(@ColorRes id: Int) = setTextColor(ContextCompat.getColor(context, id))

/** The text size from a dimension resource, in pixels. */
fun TextView.setTextSizeDimen(@DimenRes id: Int) =
    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(id))

fun View.setBackgroundColorResource(@ColorRes id: Int) = setBackgroundColor(ContextCompat.getColor(context, id))

fun View.setBottomPadding(value: Int) = setPadding(paddingLeft, paddingTop, paddingRight, value)

/** All four paddings at once. */
fun View.setPadding(value: Int) = setPadding(value, value, value, value)

/** The colour with full alpha. */
fun Int.getOpaque(): Int = this or 0xff000000.toInt()

/** The colour with its alpha replaced by [alpha] (0..255). */
fun Int.withAlpha(alpha: Int): Int = (this and 0x00ffffff) or (alpha shl 24)

/** A dimension resource in whole pixels. */
fun Context.dimen(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun View.dimen(@DimenRes id: Int): Int = context.dimen(id)

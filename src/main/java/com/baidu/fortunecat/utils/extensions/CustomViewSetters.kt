package com.baidu.fortunecat.utils.extensions

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The function form of the view property setters (`setTextColor(textView, color)`), as some
 * callers write them.
 */

fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)

fun setImageResource(view: ImageView, resId: Int) = view.setImageResource(resId)

fun setBackgroundColor(view: View, color: Int) = view.setBackgroundColor(color)

fun setTopPadding(view: View, value: Int) = view.setPadding(view.paddingLeft, value, view.paddingRight, view.paddingBottom)

/** The colour with full alpha. */
fun getOpaque(color: Int): Int = color or 0xff000000.toInt()

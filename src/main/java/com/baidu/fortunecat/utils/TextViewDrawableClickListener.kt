/*
 * Turns taps on a TextView's left or right compound drawable into callbacks. The constructor makes
 * the view clickable and installs a touch listener. On finger lift, that listener compares the
 * touch x against the drawable widths and fires the matching callback.
 */
package com.baidu.fortunecat.utils

import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Indices into compoundDrawables, which is ordered left, top, right, bottom.
 */
internal const val LEFT = 0

internal const val RIGHT = 2

class TextViewDrawableClickListener(
    private val textView: TextView?
) {

    var onLeftDrawableClickCallback: (() -> Unit)? = null
    var onRightDrawableClickCallback: (() -> Unit)? = null

    private val mOnTouchListener = object : View.OnTouchListener {
        override fun onTouch(p0: View?, event: MotionEvent): Boolean {
            if (textView != null) {
                if (event.action == MotionEvent.ACTION_UP) {
                    val leftDrawable = textView.compoundDrawables[LEFT]
                    if (leftDrawable != null) {
                        // The left zone runs from x 0 to the drawable's width, for example x up to
                        // 48 for a 48px icon; it is checked first, so it wins if both zones
                        // overlap.
                        if (event.x <= leftDrawable.bounds.width()) {
                            onLeftDrawableClickCallback?.invoke()
                            return true
                        }
                    }

                    val rightDrawable = textView.compoundDrawables[RIGHT]
                    if (rightDrawable != null) {
                        // For a 300px view with a 48px icon, the right zone is x of 252 or more.
                        if (event.x >= textView.width - rightDrawable.bounds.width()) {
                            onRightDrawableClickCallback?.invoke()
                            return true
                        }
                    }
                }
            }
            // Returning false leaves every other touch to the TextView's normal handling.
            return false
        }
    }

    init {
        textView?.isClickable = true

        textView?.setOnTouchListener(mOnTouchListener)
    }
}

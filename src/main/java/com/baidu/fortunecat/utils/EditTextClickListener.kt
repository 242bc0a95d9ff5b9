/*
 * Turns a raw touch stream into a click callback. ACTION_DOWN records where the finger went down,
 * and ACTION_UP fires onClick only if the finger stayed inside the touch slop. The down point is
 * shared state and is reset on up or cancel.
 */
package com.baidu.fortunecat.utils

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * touchReturn is returned for every event. False leaves the event unconsumed, so the view's own
 * touch handling, such as an EditText's focus and cursor, still runs.
 */
abstract class EditTextClickListener(
    private val touchReturn: Boolean = false
) : View.OnTouchListener {

    abstract fun onClick()
    private var mDownX = 0f
    private var mDownY = 0f

    private var mMinTouchSlop = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The slop is read lazily because a Context is only available once a view delivers an
        // event.
        if (mMinTouchSlop == 0) {
            val viewConfiguration = ViewConfiguration.get(v.context)
            mMinTouchSlop = viewConfiguration.scaledTouchSlop
        }
        when (event.action) {
            // 手指按下
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.x
                mDownY = event.y
            }
            // 手指抬起
            MotionEvent.ACTION_UP -> {
                val x = abs(event.x - mDownX)
                val y = abs(event.y - mDownY)
                // Both axes must be under slop. With slop 24, a press at (100,100) released at
                // (110,90) moves 10 and 10, so it counts as a click.
                if (x < mMinTouchSlop && y < mMinTouchSlop) {
                    onClick()
                }
                mDownX = 0f
                mDownY = 0f
            }
            MotionEvent.ACTION_CANCEL -> {
                mDownX = 0f
                mDownY = 0f
            }
            else -> {

            }
        }
        return touchReturn
    }
}

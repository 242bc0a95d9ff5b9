/*
 * Feeds every touch on the view into one GestureDetector, whose listener turns confirmed single
 * taps and double taps into calls on the given OnClickListener; onTouch then decides whether the
 * view itself still gets the events.
 */
package com.baidu.fortunecat.ui.detail.immersive

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Tells single taps (with where they fell) from double taps on a view. A pager gets its touches
 * too, so it still pages.
 */
class ViewDoubleClickListener(context: Context, private val listener: OnClickListener) : View.OnTouchListener {

    interface OnClickListener {
        /**
         * Has an empty default body, so an implementer may handle only onDoubleClick.
         */
        fun onSingleClick(touthX: Int, touchY: Int) {}

        fun onDoubleClick()
    }

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down keeps the rest of the gesture coming to this listener; otherwise
        // the later events of the tap could be lost.
        override fun onDown(e: MotionEvent): Boolean = true

        // Fires only once the double-tap timeout passes with no second tap, so a double tap never
        // also gives a single click.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener.onSingleClick(e.x.toInt(), e.y.toInt())
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            listener.onDoubleClick()
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val handled = detector.onTouchEvent(event)
        // For a ViewPager, false is returned even for a handled event, so the pager's own touch
        // handling still runs and it can swipe.
        return handled && v !is ViewPager
    }
}

/*
 * Feeds every touch to a GestureDetector and turns confirmed single taps and double taps into
 * actions on the attached store.
 */
package com.baidu.searchbox.live.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.frame.LiveState

/**
 * The room's tap layer: single and double taps on the room go to the store as GestureActions,
 * with the tap's position in this view.
 */
class ItemRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var store: Store<LiveState>? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Without a store the down is not claimed, so the view does not take the gesture unless
        // its parent class handles it.
        override fun onDown(e: MotionEvent): Boolean = store != null

        // Confirmed only after the double-tap timeout passes, so a double tap does not also
        // dispatch a single tap.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            store?.dispatch(GestureAction.SingleTapAction(e.x, e.y))
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            store?.dispatch(GestureAction.DoubleTapAction(e.x, e.y))
            return true
        }
    })

    fun setStore(store: Store<LiveState>?) {
        this.store = store
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return detector.onTouchEvent(event) || super.onTouchEvent(event)
    }
}

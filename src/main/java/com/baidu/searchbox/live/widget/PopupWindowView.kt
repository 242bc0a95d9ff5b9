/*
 * Forwards taps on this layer to the store as tap actions. The GestureDetector sees each touch
 * first, and super.onTouchEvent runs only when the detector returns false. Nothing is dispatched
 * until setStore has been called with a non-null store.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

/**
 * The room's pop layer (cards and pops shown over the room). Taps on it go to the store as
 * PopupWindowViewActions with the tap's position.
 */
class PopupWindowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var store: Store<LiveState>? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claims the gesture only while a store is set. With no store, the down event is not
        // taken, no taps are ever recognised, and the touch is left to the layout's default
        // handling.
        override fun onDown(e: MotionEvent): Boolean = store != null

        // Fires only once the double-tap timeout has passed with no second tap, so a double tap
        // sends DoubleTapAction and no SingleTapAction. Coordinates are view-local and truncated,
        // so x = 12.8 becomes 12.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            store?.dispatch(LiveAction.PopupWindowViewAction.SingleTapAction(e.x.toInt(), e.y.toInt()))
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            store?.dispatch(LiveAction.PopupWindowViewAction.DoubleTapAction(e.x.toInt(), e.y.toInt()))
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

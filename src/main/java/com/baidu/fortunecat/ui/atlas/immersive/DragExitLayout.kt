/*
 * A frame layout that gives its exit animation controller first claim on touch events whenever the
 * callback allows it, and otherwise dispatches events to its children normally.
 */
package com.baidu.fortunecat.ui.atlas.immersive

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.baidu.fortunecat.ui.atlas.immersive.animations.ExitAnimationController

class DragExitLayout @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    val exitAnimationController: ExitAnimationController by lazy(LazyThreadSafetyMode.NONE) { ExitAnimationController(context) }

    var isCanHandleTouchCallback: (() -> Boolean)? = null

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // A null callback or a false result skips the controller entirely; the event is consumed
        // here only when the controller returns true.
        if (isCanHandleTouchCallback?.invoke() == true) {
            if (exitAnimationController.handleTouchEvent(event)) {
                return true
            }
        }

        // Swallow pointer-index errors thrown by children during multi-touch
        return try {
            super.dispatchTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }

    }

}

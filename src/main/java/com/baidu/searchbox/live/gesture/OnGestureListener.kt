package com.baidu.searchbox.live.gesture

/**
 * Horizontal drags on the room: onLeftMove moves the room's controls layer (offset 0 is in place),
 * onRightMove the recommend panel.
 */
interface OnGestureListener {
    fun onLeftMove(delX: Int, currentLeftViewOffset: Int)
    fun onRightMove(dx: Int, currentViewOffset: Int)

    open class SimpleOnGestureListener : OnGestureListener {
        override fun onLeftMove(delX: Int, currentLeftViewOffset: Int) {}
        override fun onRightMove(dx: Int, currentViewOffset: Int) {}
    }
}

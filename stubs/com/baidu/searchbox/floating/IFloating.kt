// Stand-in for the floating window SDK's floating contract (com.baidu.searchbox.floating): what a floating player offers
// its host (size, place, scale, dragging, foreground, listeners, dismissing).
package com.baidu.searchbox.floating

import android.app.Notification
import com.baidu.searchbox.floating.animator.FloatViewAnimator
import com.baidu.searchbox.floating.config.ScaleMode
import com.baidu.searchbox.floating.listener.FloatViewListener

interface IFloating {
    fun setDefaultSize(with: Int, height: Int)
    fun setLocation(x: Int, y: Int)
    fun setBlockOffset(left: Int, top: Int, right: Int, bottom: Int)
    fun setScaleMode(mode: Pair<ScaleMode, ScaleMode>)
    fun setAnimator(animator: FloatViewAnimator)
    fun reverse(reverse: Boolean)
    fun setDragEnable(enable: Boolean)
    fun startForeground(notification: Notification)
    fun addFloatListener(listener: FloatViewListener)
    fun hasFloatingView(): Boolean
    fun nextScale(): Boolean
    fun dismiss(immediately: Boolean)
    fun onDestroy()
}

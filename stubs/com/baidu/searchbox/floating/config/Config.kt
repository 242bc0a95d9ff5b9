// Stand-in for the floating window SDK's config (com.baidu.searchbox.floating.config): size (dp) and position (dp from
// the right and bottom edges), the area it may not enter, shadow, scale steps, animator, mirroring, dragging, foreground
// notification, listeners, the activities it is not shown over, and the floating view itself.
package com.baidu.searchbox.floating.config

import android.app.Notification
import android.graphics.Rect
import android.view.View
import com.baidu.searchbox.floating.animator.FloatViewAnimator
import com.baidu.searchbox.floating.listener.FloatViewListener

class Config {
    private var size = Pair(160, 90)
    private var location = Pair(15, 60)
    private var blockOffset = Rect()
    private var shadow = 0
    private var scaleMode = Pair(ScaleMode.M, ScaleMode.M)
    private var animator: FloatViewAnimator? = null
    private var reverse = false
    private var canDrag = true
    private var foreground = false
    private var notification: Notification? = null
    private val listeners = mutableListOf<FloatViewListener>()
    private val filter = mutableSetOf<String>()
    var floatingView: View? = null

    fun setSize(size: Pair<Int, Int>) { this.size = size }
    fun getSize(): Pair<Int, Int> = size
    fun setLocation(location: Pair<Int, Int>) { this.location = location }
    fun getLocation(): Pair<Int, Int> = location
    fun setBlockOffset(rect: Rect) { blockOffset = rect }
    fun getBlockOffset(): Rect = blockOffset
    fun setShadow(shadow: Int) { this.shadow = shadow }
    fun getShadow(): Int = shadow
    fun setScaleMode(mode: Pair<ScaleMode, ScaleMode>) { scaleMode = mode }
    fun getScaleMode(): Pair<ScaleMode, ScaleMode> = scaleMode
    fun setAnimator(animator: FloatViewAnimator?) { this.animator = animator }
    fun getAnimator(): FloatViewAnimator? = animator
    fun setReverse(reverse: Boolean) { this.reverse = reverse }
    fun isReverse(): Boolean = reverse
    fun setCanDrag(canDrag: Boolean) { this.canDrag = canDrag }
    fun canDrag(): Boolean = canDrag
    fun setForeground(foreground: Boolean) { this.foreground = foreground }
    fun isForeground(): Boolean = foreground
    fun setNotification(notification: Notification?) { this.notification = notification }
    fun getNotification(): Notification? = notification
    fun getFloatViewListeners(): MutableList<FloatViewListener> = listeners
    fun getFilter(): MutableSet<String> = filter
}

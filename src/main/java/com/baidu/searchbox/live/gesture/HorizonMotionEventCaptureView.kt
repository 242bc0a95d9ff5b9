/*
 * Decides from the raw touch stream whether a drag is horizontal and, once it is, claims the rest
 * of the gesture for the adapter. Interception only watches down and move. When a move qualifies,
 * a down event is sent and later moves arrive through onTouchEvent as integer deltas. The release
 * or cancel ends the capture and carries the fling velocity.
 */
package com.baidu.searchbox.live.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * The room list's root: it takes horizontal drags away from its children (the vertical room list)
 * while its ICapture allows, and hands them to its IEventAdapter as down, move and up events.
 */
class HorizonMotionEventCaptureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** action: 1 down, 2 move, 3 up; delX the move since the last event, distance since the down. */
    class CaptureEvent(@JvmField val action: Int, @JvmField val delX: Int, @JvmField val distance: Int,
                       @JvmField val velocity: Int)

    private var adapter: IEventAdapter? = null
    private var capture: ICapture? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var capturing = false
    private var velocityTracker: VelocityTracker? = null

    fun setEventAdapter(adapter: IEventAdapter?) {
        this.adapter = adapter
    }

    fun setCapture(capture: ICapture?) {
        this.capture = capture
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                capturing = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                // A missing ICapture counts as enabled. The drag must pass the touch slop and be
                // more than twice as wide as it is tall: dx 30 with dy 14 captures, while dy 16
                // does not.
                if (!capturing && capture?.isEnable() != false && abs(dx) > touchSlop && abs(dx) > abs(dy) * 2) {
                    capturing = true
                    lastX = ev.x
                    velocityTracker = VelocityTracker.obtain()
                    adapter?.onEvent(CaptureEvent(1, 0, 0, 0))
                }
            }
        }
        // Returning true takes the gesture from the child list, which then sees a cancel.
        return capturing
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!capturing) {
            return super.onTouchEvent(event)
        }
        velocityTracker?.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val delX = (event.x - lastX).toInt()
                if (delX != 0) {
                    // Only the whole pixels are added to lastX, so the fraction carries over: a
                    // move from 100 to 102.7 sends 2 and leaves lastX at 102.
                    lastX += delX
                    adapter?.onEvent(CaptureEvent(2, delX, (event.x - downX).toInt(), 0))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Units of 1000 give pixels per second, the scale that MIN_FLING_VEL in the
                // adapter is compared with.
                velocityTracker?.computeCurrentVelocity(1000)
                val velocity = velocityTracker?.xVelocity?.toInt() ?: 0
                velocityTracker?.recycle()
                velocityTracker = null
                capturing = false
                adapter?.onEvent(CaptureEvent(3, 0, (event.x - downX).toInt(), velocity))
            }
        }
        return true
    }
}

package com.baidu.searchbox.live.gesture

import android.content.Context
import com.baidu.live.arch.ComponentArchManager
import com.baidu.searchbox.live.utils.LiveUtils

/**
 * Turns the captured horizontal drags into GestureService moves. A drag to the right, or any drag
 * while the room's controls are out, moves the controls layer (offset 0 in place, up to the screen
 * width out); a drag to the left with the controls in moves the recommend panel. On release each
 * layer settles: past half the width, or on a fast fling, it goes all the way, else back.
 */
class HorizonMotionEventAdapter(
    private val context: Context,
    private val manager: ComponentArchManager,
    private val controlInfo: ISlidControlInfo
) : IEventAdapter {

    private val width: Int get() = LiveUtils.getDisplayWidth()
    private var leftOffset = 0
    private var rightOffset = 0
    private var movingLeftLayer = false
    private var decided = false

    private val service: GestureService?
        get() = manager.getService(GestureService::class.java)

    override fun onEvent(event: HorizonMotionEventCaptureView.CaptureEvent) {
        when (event.action) {
            1 -> {
                leftOffset = if (controlInfo.hasLeftSlidOut()) width else 0
                rightOffset = if (controlInfo.hasRightSlidIn()) width else 0
                decided = false
            }
            2 -> {
                if (!decided) {
                    movingLeftLayer = rightOffset == 0 && (leftOffset > 0 || event.delX > 0)
                    decided = true
                }
                if (movingLeftLayer) moveLeft(event.delX) else moveRight(event.delX)
            }
            3 -> {
                if (!decided) return
                val fling = MIN_FLING_VEL
                if (movingLeftLayer) {
                    val out = event.velocity >= fling || (event.velocity > -fling && leftOffset > width / 2)
                    moveLeft((if (out) width else 0) - leftOffset)
                } else {
                    val into = event.velocity <= -fling || (event.velocity < fling && rightOffset > width / 2)
                    moveRight(rightOffset - (if (into) width else 0))
                }
            }
        }
    }

    private fun moveLeft(delX: Int) {
        val target = (leftOffset + delX).coerceIn(0, width)
        val real = target - leftOffset
        if (real != 0) {
            leftOffset = target
            service?.dispatchLeftMove(real, leftOffset)
        }
    }

    private fun moveRight(delX: Int) {
        val target = (rightOffset - delX).coerceIn(0, width)
        val real = rightOffset - target
        if (real != 0) {
            rightOffset = target
            service?.dispatchRightMove(real, rightOffset)
        }
    }

    companion object {
        private const val MIN_FLING_VEL = 500
    }
}

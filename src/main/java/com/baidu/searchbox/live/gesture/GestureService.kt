/*
 * Keeps the registered drag listeners in order and relays each left or right move to all of them.
 */
package com.baidu.searchbox.live.gesture

import com.baidu.live.arch.api.IService

/**
 * Hands the room's horizontal drags to the listeners registered by the layout managers.
 */
class GestureService : IService {
    private val listeners = mutableListOf<OnGestureListener>()

    fun addGestureListener(listener: OnGestureListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeRegisterListener(listener: OnGestureListener) {
        listeners.remove(listener)
    }

    fun dispatchLeftMove(delX: Int, offset: Int) {
        // Iterates over a copy, so a listener may add or remove listeners during dispatch.
        listeners.toList().forEach { it.onLeftMove(delX, offset) }
    }

    fun dispatchRightMove(dx: Int, offset: Int) {
        listeners.toList().forEach { it.onRightMove(dx, offset) }
    }
}

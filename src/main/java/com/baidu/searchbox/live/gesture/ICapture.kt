package com.baidu.searchbox.live.gesture

/**
 * Says whether HorizonMotionEventCaptureView may take horizontal drags now.
 */
interface ICapture {
    fun isEnable(): Boolean
}

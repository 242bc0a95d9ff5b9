/*
 * Callback signalling that the first video frame has been displayed.
 */
package com.baidu.fortunecat.videoplayer.listener

interface FirstFrameDisplayListener {
    fun onFirstFrameDisplay()
}

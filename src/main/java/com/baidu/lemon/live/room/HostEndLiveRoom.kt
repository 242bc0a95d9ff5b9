/*
 * closeLiveRoom runs the given lambda; HostEndController's finishes its activity.
 */
package com.baidu.lemon.live.room

/**
 * 主播端下播页的直播间：只能关闭.
 */
class HostEndLiveRoom(private val close: () -> Unit) {

    fun closeLiveRoom() {
        close()
    }
}

package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService

/** Whether the room list's root may take horizontal drags in the current room. */
interface LiveRoomMotionService : IService {
    val isHorizonTouchEnabled: Boolean
}

package com.baidu.searchbox.live.gesture

import com.baidu.live.arch.api.IService

/** Whether the room's controls are slid out of view now. */
interface LeftSlidOutService : IService {
    fun hasSlidOut(): Boolean
}

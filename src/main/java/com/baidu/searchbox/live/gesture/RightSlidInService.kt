package com.baidu.searchbox.live.gesture

import com.baidu.live.arch.api.IService

/** Whether the recommend panel may slide in, and whether it is in now. */
interface RightSlidInService : IService {
    fun canSlidIn(): Boolean
    fun hasSlidIn(): Boolean
}

package com.baidu.searchbox.live.service

import android.view.MotionEvent
import com.baidu.live.arch.api.IService

/** Whether the room list may scroll to the next room on this touch. */
interface AudioRoomCanScrollableService : IService {
    fun isCanScrollable(event: MotionEvent?): Boolean
}

/*
 * Keeps a danmu on/off flag in this instance's field only. It starts as false.
 */
package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService

class DanmuSwitchService : IService {
    private var danmuOpen: Boolean = false

    public fun getDanmuSwitchState(): Boolean {
        return danmuOpen
    }

    public fun setDanmuSwitchState(isOpen: Boolean) {
        danmuOpen = isOpen
    }

}

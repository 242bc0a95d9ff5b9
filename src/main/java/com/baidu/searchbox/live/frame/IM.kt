/*
 * Message results kept as State: Data wraps a list of live messages and Error marks a failure,
 * both under KEY.
 */
package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean

sealed class IM : State {
    data class Data(val data: List<LiveMessageBean>) : IM()
    object Error : IM()

    companion object {
        const val KEY = "im"
    }
}

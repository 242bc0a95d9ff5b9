/*
 * Closed set of screen modes; Half remains only as a deprecated case.
 */
package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.State

sealed class Screen : State {
    object VFull : Screen()
    object HFull : Screen()

    @Deprecated("使用VFull+横屏流来替代LiveBean.isVideoLand")
    object Half : Screen()
}

@file:JvmName("LivePlayerServiceKt")

package com.baidu.searchbox.live.sdk.player

import com.baidu.searchbox.live.interfaces.player.LivePlayer

inline fun LivePlayer.isFloatingMode(): Boolean {
    return this.checkMode("FULL_MODE")
}

inline fun LivePlayer.isFullMode(): Boolean {
    return this.checkMode("FULL_MODE")
}

/**
 * true writes the same FULL_MODE string that isFullMode checks; false writes HALF_MODE.
 */
inline fun LivePlayer.setFullMode(isFullMode: Boolean) {
    this.setMode(if (isFullMode) "FULL_MODE" else "HALF_MODE")
}

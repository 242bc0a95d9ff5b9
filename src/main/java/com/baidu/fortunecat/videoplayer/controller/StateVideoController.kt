/*
 * Tracks whether playback was paused by a user toggle: after the base doPauseResume, the flag is
 * set from the player's isPlaying, and resetState clears it.
 */
package com.baidu.fortunecat.videoplayer.controller

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes

abstract class StateVideoController(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyle: Int = 0
) : BaseVideoController(null, context, attrs, defStyle) {

    var isManualPauseState = false

    override fun doPauseResume() {
        super.doPauseResume()
        isManualPauseState = !isPlaying()
    }

    open fun resetState() {
        isManualPauseState = false
    }
}

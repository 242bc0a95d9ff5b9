/*
 * Holds the one shared full-screen player, its last reported position and the mute flag, which
 * starts muted until the controller reads the system volume.
 */
package com.baidu.fortunecat.ui.goods.video.fullscreen

import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView

object FullScreenVideoPlayerManger {
    var fullScreenVideoPlayer: FortuneCatVideoView? = null
    var currentPosition: Long = 0L
    var isMute = true
}

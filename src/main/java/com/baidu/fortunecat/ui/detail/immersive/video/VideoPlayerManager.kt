package com.baidu.fortunecat.ui.detail.immersive.video

import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView

/**
 * Process-wide state shared by every video screen; it lasts until the process ends.
 */
object VideoPlayerManager {
    /**
     * 列表中是否静音
     */
    var isMuteInList: Boolean = true

    /**
     * 全局变量，是否已在移动网络下确认播放
     */
    var isFirstPlayOnMobileNetwork = false

    /**
     * inline的player
     */
    var focusListVideoPlayer: FortuneCatVideoView? = null

}

package com.baidu.fortunecat.ui.detail.immersive.video

/**
 * 视频播放状态事件
 */
data class PlayStateEvent(
        // 播放/暂停
        val isPlaying: Boolean
)

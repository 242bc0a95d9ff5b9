package com.baidu.searchbox.live.data

/**
 * Reordering these constants changes their ordinal values; renaming changes name().
 */
enum class VideoState {
    /**
     * 视频未播放
     */
    Idl,
    /**
     * 预加载
     */
    Prepare,
    /**
     * 播放
     */
    Playing,
    /**
     * 暂停
     */
    Pause,
    /**
     * 播放出错
     */
    Error
}

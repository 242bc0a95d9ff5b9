package com.baidu.fortunecat.ui.goods.video.fullscreen

/**
 * Whether the full-screen video's controls are shown (OPERATING_STATE) or hidden (BROWSE_STATE).
 */
enum class VideoState {
    BROWSE_STATE,
    OPERATING_STATE
}

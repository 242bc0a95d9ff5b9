package com.baidu.fortunecat.ui.goods.detail.video

/**
 * 视频关闭标志
 */
data class PlayCloseEvent(
    val isClosed: Boolean
)

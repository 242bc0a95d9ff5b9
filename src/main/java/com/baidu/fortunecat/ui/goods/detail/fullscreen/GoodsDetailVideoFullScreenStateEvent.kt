/*
 * Bus message: true pauses full-screen playback, false resumes playback it paused.
 */
package com.baidu.fortunecat.ui.goods.detail.fullscreen

data class GoodsDetailVideoFullScreenStateEvent(val isPause: Boolean)

package com.baidu.fortunecat.ui.goods.video.fullscreen

/**
 * 3_000 ms, that is 3 seconds, without user input.
 */
const val NO_OPERATING_TIME_INTERVAL = 3_000L

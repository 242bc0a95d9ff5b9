package com.baidu.fortunecat.ui.goods.detail.fullscreen

/**
 * Package-level constant; changing it affects every user of this interval.
 */
const val NO_OPERATING_TIME_INTERVAL = 3000L

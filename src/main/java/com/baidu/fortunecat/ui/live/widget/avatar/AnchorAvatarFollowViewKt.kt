package com.baidu.fortunecat.ui.live.widget.avatar

/**
 * Values of followStatus; updateFollow does nothing for any other value.
 */
const val NON_FOLLOW = 0

const val FOLLOW = 1

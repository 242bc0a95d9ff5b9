package com.baidu.fortunecat.ui.live.widget.goods

/**
 * Duration in milliseconds of the slide to the screen side.
 */
const val ANIMATION_FLOATING_TO_BORDER_TIME = 350L

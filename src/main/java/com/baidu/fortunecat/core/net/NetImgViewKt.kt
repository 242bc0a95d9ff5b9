package com.baidu.fortunecat.core.net

/**
 * SCALE_TYPE_NONE is the only negative value, so it never clashes with the 0–9 modes.
 */
const val SCALE_TYPE_MATRIX = 0
const val SCALE_TYPE_FIT_XY = 1
const val SCALE_TYPE_FIT_START = 2
const val SCALE_TYPE_FIT_CENTER = 3
const val SCALE_TYPE_FIT_END = 4
const val SCALE_TYPE_CENTER = 5
const val SCALE_TYPE_CENTER_CROP = 6
const val SCALE_TYPE_CENTER_INSIDE = 7
const val SCALE_TYPE_FIT_BOTTOM_START = 8
const val SCALE_TYPE_FOCUS_CROP = 9
const val SCALE_TYPE_NONE = -1

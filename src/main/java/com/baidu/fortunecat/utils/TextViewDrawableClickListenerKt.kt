package com.baidu.fortunecat.utils

/**
 * Indices into TextView.compoundDrawables, which is ordered left, top, right, bottom.
 */
internal const val LEFT = 0

internal const val RIGHT = 2

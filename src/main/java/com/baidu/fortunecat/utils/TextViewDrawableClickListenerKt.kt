package com.baidu.fortunecat.utils

/**
 * Indices into TextView.compoundDrawables, which is ordered left, top, right, bottom.
 */
private const val LEFT = 0

private const val RIGHT = 2

package com.baidu.fortunecat.utils

/**
 * Values for SquareLayout.squareType. Width is the default.
 */
const val SQUARE_TYPE_WIDTH = 0

const val SQUARE_TYPE_HEIGHT = 1

package com.baidu.fortunecat.core.ubc

/**
 * Declared as a Long literal so it can go straight to Long delay parameters.
 */
const val APP_START_DELAY = 300L

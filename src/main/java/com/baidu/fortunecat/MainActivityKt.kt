@file:JvmName("MainActivityKt")

package com.baidu.fortunecat

/**
 * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
 */
const val INTERVAL_TIME = 1000L * 60 * 60 * 24  //1天

private const val KEY_STATE_SELECTED_PAGE = "selected_page"

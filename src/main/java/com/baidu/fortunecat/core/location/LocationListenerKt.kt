@file:JvmName("LocationListenerKt")

package com.baidu.fortunecat.core.location

/**
 * Results and the stored location carry coordinates in this system.
 */
internal const val COOR_TYPE = "bd09ll"
/**
 * 5 * 60 * 1000 = 300,000 ms, five minutes.
 */
internal const val WIFI_CACHE_TIMEOUT = 5 * 60 * 1000

/*
 * Holds a mutable coin count, plus a top-level default of -1.
 */
package com.baidu.live.giftdata

data class AlaBearPawData(var coinCount: Long)

val DEFAULT_BEARPAW_NUMBER = -1L

@file:JvmName("VideoDetailPlayStateViewKt")

package com.baidu.fortunecat.ui.detail.immersive.video

/**
 * Zero-pads to two digits, for example 5 becomes "05".
 */
private const val MIN_SEC_FORMAT = "%02d"

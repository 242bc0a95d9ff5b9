package com.baidu.yimei.publisher.album

/**
 * Bounds in seconds; the maximum is 10 * 60 = 600 s, ten minutes.
 */
const val VIDEO_MIN_DURATION_SEC = 3
const val VIDEO_MAX_DURATION_SEC = 10 * 60

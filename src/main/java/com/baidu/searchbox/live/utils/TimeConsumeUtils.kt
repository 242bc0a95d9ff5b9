/*
 * begin() records one process-wide start time on the monotonic elapsed-realtime clock, and
 * consumed() returns the milliseconds since then.
 */
package com.baidu.searchbox.live.utils

import android.os.SystemClock

/**
 * 直播间耗时统计的起点 (如开始请求房间数据的时刻)。
 */
object TimeConsumeUtils {
    var beginTime = 0L
        private set

    @JvmStatic
    fun begin() {
        beginTime = SystemClock.elapsedRealtime()
    }

    /** 距 begin 的毫秒数。 */
    @JvmStatic
    fun consumed(): Long = SystemClock.elapsedRealtime() - beginTime
}

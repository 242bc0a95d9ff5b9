/*
 * Formats a second count as clock text: 3725 seconds gives "62:05", or "01:02:05" when keepHour is
 * set.
 */
package com.baidu.searchbox.live.utils

/**
 * 直播的数值格式工具。
 */
object LiveMathUtils {

    /** 秒数写成 mm:ss; keepHour 为 true 时一小时以上写成 hh:mm:ss。 */
    @JvmStatic
    fun getTextWithSecond(seconds: Int, keepHour: Boolean): String {
        val sec = if (seconds < 0) 0 else seconds
        return if (keepHour && sec >= 3600) DateTimeUtils.secToTimeKeepHour(sec) else
            String.format(java.util.Locale.US, "%02d:%02d", sec / 60, sec % 60)
    }
}

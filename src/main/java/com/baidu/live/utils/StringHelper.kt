package com.baidu.live.utils

import java.math.BigDecimal
import java.math.RoundingMode

object StringHelper {

    /**
     * Below ten thousand the number as is; from ten thousand on in 万 with one decimal, e.g.
     * 12345 gives "1.2万". A trailing ".0" is dropped.
     */
    @JvmStatic
    fun numFormatWanNa(num: Double): String {
        if (num < 10000) {
            return trimZero(BigDecimal.valueOf(num).setScale(2, RoundingMode.DOWN))
        }
        return trimZero(BigDecimal.valueOf(num / 10000).setScale(1, RoundingMode.DOWN)) + "万"
    }

    @JvmStatic
    fun numFormatWanNa(num: Long): String = numFormatWanNa(num.toDouble())

    @JvmStatic
    fun numFormatOverWanNa(num: Long): String = numFormatWanNa(num.toDouble())

    @JvmStatic
    fun formatForCharmValue(num: Long): String = numFormatWanNa(num.toDouble())

    /**
     * How long ago a time in seconds was: 刚刚, N分钟前, N小时前 or N天前.
     */
    @JvmStatic
    fun getTimeInterval(timeSeconds: Long): String {
        val interval = System.currentTimeMillis() / 1000 - timeSeconds
        return when {
            interval < 60 -> "刚刚"
            interval < 3600 -> "${interval / 60}分钟前"
            interval < 86400 -> "${interval / 3600}小时前"
            else -> "${interval / 86400}天前"
        }
    }

    private fun trimZero(value: BigDecimal): String = value.stripTrailingZeros().toPlainString()
}

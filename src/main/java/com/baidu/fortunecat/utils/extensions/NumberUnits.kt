package com.baidu.fortunecat.utils.extensions

import com.baidu.fortunecat.utils.TimeUtils

/**
 * A count for display: below 10000 as it is, else in units of 万 with one decimal
 * (12345 -> "1.2万", 10000 -> "1万"). Null counts as 0.
 */
fun Number?.toWanCharacterUnit(): String {
    val value = this?.toLong() ?: 0L
    return if (value < 10000) value.toString() else (value / 10000.0).saveOneDecimalAndSubZero() + "万"
}

/** A duration in milliseconds as minutes and seconds, "mm:ss" (minutes may pass 59). */
fun Long.timestampToMinuteString(): String {
    val totalSeconds = if (this < 0) 0 else this / 1000
    return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60)
}

/** A time (seconds or milliseconds) relative to now: 刚刚, N小时前, N天前, then the date. */
fun Long.timestampToReadableTimeString(): String = TimeUtils.getTime(TimeUtils.ensureMillis(this))

/** A time (seconds or milliseconds) in the given date pattern. */
fun Long.timestampToCustomFormatString(pattern: String): String =
    TimeUtils.longToDateString(TimeUtils.ensureMillis(this), pattern)

/** A live preview's start time (seconds or milliseconds) as "MM月dd日 HH:mm". */
fun Long.showDateDetail(): String = timestampToCustomFormatString("MM月dd日 HH:mm")

/** A live preview's start time as its notice: "MM月dd日 HH:mm开播". */
fun Long.showNoticeDateDetail(): String = showDateDetail() + "开播"

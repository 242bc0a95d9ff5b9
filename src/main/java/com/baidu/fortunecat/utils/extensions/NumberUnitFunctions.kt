package com.baidu.fortunecat.utils.extensions

/** The function form of Number?.toWanCharacterUnit(). */
fun toWanCharacterUnit(value: Number?): String = value.toWanCharacterUnit()

/** The function form of Long.timestampToMinuteString(). */
fun timestampToMinuteString(value: Long): String = value.timestampToMinuteString()

/**
 * A count for display in Chinese units: below 10000 as it is, then 万, from 100000000 亿, with one
 * decimal (123456789 -> "1.2亿"). Null counts as 0.
 */
fun toChineseNumberUnit(value: Number?): String {
    val v = value?.toLong() ?: 0L
    return when {
        v >= 100000000L -> (v / 100000000.0).saveOneDecimalAndSubZero() + "亿"
        else -> v.toWanCharacterUnit()
    }
}

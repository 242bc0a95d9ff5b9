package com.baidu.fortunecat.ui.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A price in yuan for display: at most two decimals without trailing zeros (19.9 -> "19.9",
 * 20.0 -> "20"); from 10000 on in units of 万 (12345.0 -> "1.23万"). Null shows as "0".
 */
fun Double?.transPriceUnit(): String {
    val value = this ?: return "0"
    return if (value >= 10000) plainTwoDecimals(value / 10000) + "万" else plainTwoDecimals(value)
}

/** An amount in yuan with exactly two decimals: 19.9 -> "19.90". */
fun Number.toYuan(): String = BigDecimal(toDouble()).setScale(2, RoundingMode.HALF_UP).toPlainString()

private fun plainTwoDecimals(value: Double): String =
    BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

/*
 * Formats numbers with one or two decimals, optionally trimming trailing zeros through a
 * String.subZeroAndDot extension; the DecimalFormat-based helpers return "0" for null.
 */
package com.baidu.fortunecat.utils.extensions

import java.text.DecimalFormat

fun Number?.saveOneDecimal(): String {
    return if (this != null) {
        // DecimalFormat rounds half-even by default, so 2.25 gives "2.2".
        DecimalFormat("0.0").format(this)
    } else {
        "0"
    }
}

fun Number?.saveOneDecimalAndSubZero(): String {
    val oneSubZero = subZeroAndDot(this.saveOneDecimal()).orEmpty()
    return oneSubZero
}


fun Number?.saveTwoDecimal(): String {
    return if (this != null) {
        DecimalFormat("0.00").format(this)
    } else {
        "0"
    }
}

fun Number?.saveTwoDecimalAndSubZero(): String {
    return subZeroAndDot(this.saveTwoDecimal()).orEmpty()
}

/**
 * Number转String，保留2位小数并且不使用科学计数法
 */
fun Number?.savePlainTwoDecimal(): String = this.saveTwoDecimal()

/**
 * 保留两位小数并去掉无效0
 */
fun Double?.savePlainTwoDecimalAndSubZero(): String {
    // Unlike the DecimalFormat helpers, null is passed to String.format rather than mapped to "0".
    val twoSubZero = subZeroAndDot(String.format("%.2f", this)).orEmpty()
    return twoSubZero
}

private fun subZeroAndDot(value: String?): String? = value.subZeroAndDot()

package com.baidu.fortunecat.ui.utils

/** The function form of Double?.transPriceUnit(). */
fun transPriceUnit(price: Double?): String = price.transPriceUnit()

/** The function form of Number.toYuan(). */
fun toYuan(value: Number): String = value.toYuan()

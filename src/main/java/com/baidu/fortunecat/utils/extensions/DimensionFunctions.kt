package com.baidu.fortunecat.utils.extensions

/** dp to whole pixels, the function form of Number.dp2px(). */
fun dp2px(value: Number): Int = value.dp2px()

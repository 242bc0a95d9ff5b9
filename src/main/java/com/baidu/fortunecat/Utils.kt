package com.baidu.fortunecat

/**
 * bigTime大时间
 * smallTime小时间
 * @return 相差的天数
 */
fun timeDayOfDiff(bigTime: Long, smallTime: Long) = (bigTime - smallTime) / 86400000

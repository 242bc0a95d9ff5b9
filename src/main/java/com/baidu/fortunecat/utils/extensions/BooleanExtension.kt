/*
 * Maps true to 1 and false to 0, so true + true gives 2.
 */
package com.baidu.fortunecat.utils.extensions

/**
 * description: Boolean扩展
 */
fun Boolean.toInt(): Int {
    return if (this) 1 else 0
}

operator fun Boolean.plus(increment: Boolean): Int {
    return this.toInt() + increment.toInt()
}

/*
 * Debounces clicks: each call stores the current time and reports whether it came within 500 ms of
 * the previous call.
 */
package com.baidu.yimei.publisher

const val SPACE_TIME: Int = 500

private var sLastClickTime: Long = 0
fun isFastClick(): Boolean {
    val time = System.currentTimeMillis()
    // For example, calls at 1000 ms and then 1400 ms give true.
    val isFastClick = time - sLastClickTime <= SPACE_TIME
    sLastClickTime = time
    return isFastClick
}

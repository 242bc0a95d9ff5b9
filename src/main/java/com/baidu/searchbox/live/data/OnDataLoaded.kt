/*
 * Single-method callback interface, so a Kotlin lambda can be passed directly.
 */
package com.baidu.searchbox.live.data

fun interface OnDataLoaded<T> {
    fun onDataLoaded(data: T)
}

/*
 * Logging helper whose body only queries LiveSdkRuntime.isDebug().
 */
package com.baidu.searchbox.live.utils

import com.baidu.searchbox.live.di.LiveSdkRuntime

fun log(tag: String = "live_sdk", log: String) {
    LiveSdkRuntime.isDebug()
}

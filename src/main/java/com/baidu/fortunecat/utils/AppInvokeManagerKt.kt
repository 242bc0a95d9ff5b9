@file:JvmName("AppInvokeManagerKt")

package com.baidu.fortunecat.utils

/**
 * JvmName exposes these to Java as static fields of AppInvokeManagerKt.
 */
const val INVOKE_FROM_BAIDU_APP = "baiduapp"
const val TASK_ID_LIVE_WATCH = "432"

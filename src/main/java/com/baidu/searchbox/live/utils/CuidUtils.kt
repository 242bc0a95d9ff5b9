/*
 * Exposes the device CUID from the app context, either raw or URL-encoded as UTF-8.
 */
@file:JvmName("CuidUtils")

package com.baidu.searchbox.live.utils

import com.baidu.android.common.util.DeviceId
import com.baidu.searchbox.live.di.LiveSdkRuntime
import java.net.URLEncoder

/**
 * 设备启动id
 */
val cuid: String
    get() = DeviceId.getCUID(LiveSdkRuntime.appContext)

val encodeCuid: String
    get() = URLEncoder.encode(cuid, "UTF-8")

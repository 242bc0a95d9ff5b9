package com.baidu.live.utils

import android.content.Context
import android.net.ConnectivityManager
import com.baidu.searchbox.common.runtime.AppRuntime

object BdNetTypeUtil {

    @JvmStatic
    fun isNetWorkAvailable(): Boolean {
        val manager = AppRuntime.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // Only a connected active network counts; no active network, or no connectivity service,
        // gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}

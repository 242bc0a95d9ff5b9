/*
 * Shows the mobile-network toast at most once for the life of this object: the shared flag is set
 * after the first toast, and nothing here resets it.
 */
package com.baidu.fortunecat.videoplayer.controller

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.devices.NetWorkUtils
import com.baidu.fortunecat.videoplayer.R
import com.baidu.searchbox.common.runtime.AppRuntime

object NetWorkShowToastManager {

    var alreadyShowToast = false

    fun checkNetWorkShowToast() {
        if (!alreadyShowToast && NetWorkUtils.isMobileNetworkConnected()) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.toast_mobile_network)
                    .showToast()
            alreadyShowToast = true
        }
    }

}

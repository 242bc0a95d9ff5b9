/*
 * Runs the block only when NetWorkUtils reports a connection; otherwise it shows a no-network
 * toast. A null block does nothing even when connected.
 */
package com.baidu.fortunecat.utils

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.devices.NetWorkUtils
import com.baidu.searchbox.common.runtime.AppRuntime

/**
 * 检查网络
 * @param networkConnectCallback 如有网络，执行的代码block
 */
fun checkNetwork(networkConnectCallback: (() -> Unit)?) {
    if (!NetWorkUtils.isNetworkConnected()) {
        UniversalToast.makeText(AppRuntime.getAppContext(), R.string.error_no_network).showToast()
    } else {
        networkConnectCallback?.invoke()
    }
}

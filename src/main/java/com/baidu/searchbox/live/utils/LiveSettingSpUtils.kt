/*
 * Reads and writes the floating-window setting switch through a FloatingService looked up once at
 * file initialization; without the service, reads return false and writes do nothing.
 */
package com.baidu.searchbox.live.utils

import android.content.Context
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.FloatingService

private var floatingService: FloatingService? = ServiceManager.getService(FloatingService.SERVICE_REFERENCE) as FloatingService?

fun getLiveFloatingStatueFromSetting(context: Context): Boolean {
    return floatingService?.getSettingSwitcherState() ?: false
}

fun setLiveFloatingStatueFromSetting(context: Context, switcher: Boolean) {
    floatingService?.setSettingSwitcher(switcher)
}

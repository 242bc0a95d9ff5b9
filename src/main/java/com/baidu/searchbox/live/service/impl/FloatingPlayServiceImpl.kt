/*
 * Exposes a FloatingPlugin through the FloatingPlayService interface: each method forwards to the
 * plugin and returns its answer unchanged, with no state held here.
 */
package com.baidu.searchbox.live.service.impl

import com.baidu.searchbox.live.component.FloatingPlugin
import com.baidu.searchbox.live.service.FloatingPlayService

class FloatingPlayServiceImpl(private val plugin: FloatingPlugin) :
    FloatingPlayService {
    override fun canSwitchFloatingMode(): Boolean {
        return plugin.canSwitchFloatingMode()
    }

    override fun needAlertFloatingPermission(): Boolean {
        return plugin.needAlertFloatingPermission()
    }

    override fun requestPermissionOrTryToFloating(): Boolean {
        return plugin.requestPermissionOrSwitchToFloating()
    }

    /**
     * Answered by the plugin's isNeedSwitchFloating, not by a method of the same name.
     */
    override fun willToFloatingMode(): Boolean {
        return plugin.isNeedSwitchFloating()
    }
}

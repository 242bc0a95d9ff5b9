/*
 * Declares a factory contract whose buildYYLiveEntry returns an IYYLiveNPSPlugin instance.
 */
package com.baidu.searchbox.live.entry

import com.baidu.searchbox.live.interfaces.yy.IYYLiveNPSPlugin

/**
 * provider of [IYYLiveNPSPlugin]
 */
interface IYYLiveEntryProvider {
    fun buildYYLiveEntry(): IYYLiveNPSPlugin
}

/*
 * Declares a factory contract whose buildShowMasterEntry returns an ILiveShowMasterEntry instance.
 */
package com.baidu.searchbox.live.entry

import com.baidu.searchbox.live.interfaces.entry.ILiveShowMasterEntry

/**
 * liveShowMaster分类入口
 */
interface ILiveShowMasterEntryProvider {
    fun buildShowMasterEntry():ILiveShowMasterEntry
}

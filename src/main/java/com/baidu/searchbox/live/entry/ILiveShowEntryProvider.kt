/*
 * Declares a factory contract whose buildShowEntry returns an ILiveShowEntry instance.
 */
package com.baidu.searchbox.live.entry

import com.baidu.searchbox.live.interfaces.entry.ILiveShowEntry

/**
 * liveShow分类入口
 */
interface ILiveShowEntryProvider {
    fun buildShowEntry(): ILiveShowEntry
}

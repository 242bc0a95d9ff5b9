/*
 * Declares a factory contract that returns an ILiveMediaEntry instance from buildMediaEntry.
 */
package com.baidu.searchbox.live.entry

import com.baidu.searchbox.live.interfaces.entry.ILiveMediaEntry

interface ILiveMediaEntryProvider {
    fun buildMediaEntry(): ILiveMediaEntry
}

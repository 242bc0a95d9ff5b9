/*
 * Declares a factory contract that returns an ILiveYuYinEntry instance from buildYuYinEntry.
 */
package com.baidu.searchbox.live.entry

import com.baidu.searchbox.live.interfaces.entry.ILiveYuYinEntry

interface ILiveYuYinEntryProvider {
    fun buildYuYinEntry():ILiveYuYinEntry
}

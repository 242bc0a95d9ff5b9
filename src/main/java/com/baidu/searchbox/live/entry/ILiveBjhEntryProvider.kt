/*
 * Declares a factory contract that returns an ILiveBjhEntry instance from buildBjhEntry.
 */
package com.baidu.searchbox.live.entry

import com.baidu.searchbox.live.interfaces.entry.ILiveBjhEntry

interface ILiveBjhEntryProvider {
    fun buildBjhEntry(): ILiveBjhEntry
}

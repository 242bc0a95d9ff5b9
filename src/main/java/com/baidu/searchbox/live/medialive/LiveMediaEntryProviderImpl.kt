/*
 * Service provider whose build call returns media live entries to callers.
 */
package com.baidu.searchbox.live.medialive

import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.live.entry.ILiveMediaEntryProvider
import com.baidu.searchbox.live.interfaces.entry.ILiveMediaEntry

@Service
@Singleton
class LiveMediaEntryProviderImpl : ILiveMediaEntryProvider {
    override fun buildMediaEntry(): ILiveMediaEntry {
        // Each call returns a new entry, so cold-launch state is not shared between entries.
        return LiveMediaEntryImpl()
    }

}

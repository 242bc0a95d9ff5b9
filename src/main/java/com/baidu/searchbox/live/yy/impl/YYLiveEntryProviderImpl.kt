/*
 * Registered as a singleton service, each call to buildYYLiveEntry returns a new
 * YYLiveNPSPluginProxyImpl whose plugin is not yet loaded.
 */
package com.baidu.searchbox.live.yy.impl

import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.live.entry.IYYLiveEntryProvider
import com.baidu.searchbox.live.interfaces.yy.IYYLiveNPSPlugin

@Service
@Singleton
class YYLiveEntryProviderImpl : IYYLiveEntryProvider{

    override fun buildYYLiveEntry(): IYYLiveNPSPlugin {
        return YYLiveNPSPluginProxyImpl()
    }

}

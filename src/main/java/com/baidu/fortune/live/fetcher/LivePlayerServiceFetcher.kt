/*
 * Provides the ILivePlayerService registered as "player" in module "live"; createService builds a
 * new LivePlayerServiceImpl each call, and CachedServiceFetcher decides when it is invoked.
 */
package com.baidu.fortune.live.fetcher

import com.baidu.fortune.live.impl.LivePlayerServiceImpl
import com.baidu.pyramid.annotation.ServiceProvider
import com.baidu.pyramid.runtime.service.CachedServiceFetcher
import com.baidu.searchbox.live.interfaces.service.ILivePlayerService

@ServiceProvider(
    module = ["live"],
    name = ["player"]
)
class LivePlayerServiceFetcher : CachedServiceFetcher<ILivePlayerService>() {
    override fun createService(): ILivePlayerService {
        return LivePlayerServiceImpl()
    }
}

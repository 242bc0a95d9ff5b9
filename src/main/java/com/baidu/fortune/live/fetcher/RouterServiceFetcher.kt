/*
 * Exposes RouterService as "router" in module "live"; createService builds a new RouterServiceImpl
 * per call, with CachedServiceFetcher choosing when to call it.
 */
package com.baidu.fortune.live.fetcher

import com.baidu.fortune.live.impl.RouterServiceImpl
import com.baidu.pyramid.annotation.ServiceProvider
import com.baidu.pyramid.runtime.service.CachedServiceFetcher
import com.baidu.searchbox.live.interfaces.service.RouterService

@ServiceProvider(
    module = ["live"],
    name = ["router"]
)
class RouterServiceFetcher: CachedServiceFetcher<RouterService>() {
    override fun createService(): RouterService {
        return RouterServiceImpl()
    }
}

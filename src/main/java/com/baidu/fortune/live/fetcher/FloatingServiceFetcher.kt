/*
 * Exposes FloatingService under the name "floating" in module "live"; createService builds a new
 * FloatingServiceImpl per call, and CachedServiceFetcher controls when it runs.
 */
package com.baidu.fortune.live.fetcher

import com.baidu.fortune.live.impl.FloatingServiceImpl
import com.baidu.pyramid.annotation.ServiceProvider
import com.baidu.pyramid.runtime.service.CachedServiceFetcher
import com.baidu.searchbox.live.interfaces.service.FloatingService

@ServiceProvider(module = ["live"], name = ["floating"])
class FloatingServiceFetcher: CachedServiceFetcher<FloatingService>() {
    override fun createService(): FloatingService {
        return FloatingServiceImpl()
    }
}

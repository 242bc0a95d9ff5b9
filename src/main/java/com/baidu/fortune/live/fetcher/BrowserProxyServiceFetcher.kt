/*
 * Registers the BrowserProxyService under "lightbrowser" in module "live"; createService hands
 * back a new BrowserProxyServiceImpl, whose browser view comes from the runtime's browser context.
 */
package com.baidu.fortune.live.fetcher

import com.baidu.fortune.live.impl.BrowserProxyServiceImpl
import com.baidu.pyramid.annotation.ServiceProvider
import com.baidu.pyramid.runtime.service.CachedServiceFetcher
import com.baidu.searchbox.live.interfaces.service.BrowserProxyService

@ServiceProvider(
    module = ["live"],
    name = ["lightbrowser"]
)
class BrowserProxyServiceFetcher : CachedServiceFetcher<BrowserProxyService>() {
    override fun createService(): BrowserProxyService {
        return BrowserProxyServiceImpl()
    }
}

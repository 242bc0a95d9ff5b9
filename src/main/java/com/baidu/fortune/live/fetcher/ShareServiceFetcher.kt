/*
 * Registers ShareService under "share" in module "live"; createService returns a new
 * ShareServiceImpl each call, leaving invocation timing to CachedServiceFetcher.
 */
package com.baidu.fortune.live.fetcher

import com.baidu.fortune.live.impl.ShareServiceImpl
import com.baidu.pyramid.annotation.ServiceProvider
import com.baidu.pyramid.runtime.service.CachedServiceFetcher
import com.baidu.searchbox.live.interfaces.service.ShareService

@ServiceProvider(module = ["live"], name = ["share"])
class ShareServiceFetcher: CachedServiceFetcher<ShareService>() {
    override fun createService(): ShareService {
        return ShareServiceImpl()
    }
}

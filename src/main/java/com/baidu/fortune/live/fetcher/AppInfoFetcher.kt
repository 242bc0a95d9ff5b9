/*
 * Provides the AppInfoService registered as "appInfo" in module "live"; each createService call
 * returns a new AppInfoServiceImpl, with invocation timing left to CachedServiceFetcher.
 */
package com.baidu.fortune.live.fetcher

import com.baidu.fortune.live.impl.AppInfoServiceImpl
import com.baidu.pyramid.annotation.ServiceProvider
import com.baidu.pyramid.runtime.service.CachedServiceFetcher
import com.baidu.searchbox.live.interfaces.service.AppInfoService

@ServiceProvider(
    module = ["live"],
    name = ["appInfo"]
)
class AppInfoFetcher : CachedServiceFetcher<AppInfoService>() {
    override fun createService(): AppInfoService {
        return AppInfoServiceImpl()
    }

}

/*
 * Registers LiveCustomSettingService under "live_custom_settings" in module "live"; createService
 * constructs a new LiveCustomSettingServiceImpl on every call, with CachedServiceFetcher governing
 * when that call happens.
 */
package com.baidu.fortune.live.fetcher

import com.baidu.fortune.live.impl.LiveCustomSettingServiceImpl
import com.baidu.pyramid.annotation.ServiceProvider
import com.baidu.pyramid.runtime.service.CachedServiceFetcher
import com.baidu.searchbox.live.interfaces.service.LiveCustomSettingService

@ServiceProvider(
    module = ["live"],
    name = ["live_custom_settings"]

)
class LiveCustomSettingServiceFetcher : CachedServiceFetcher<LiveCustomSettingService>() {
    override fun createService(): LiveCustomSettingService {
        return LiveCustomSettingServiceImpl()
    }

}

/*
 * Provides ToastService as "toast" in module "live"; createService constructs a new
 * ToastServiceImpl on each call, and CachedServiceFetcher decides when it runs.
 */
package com.baidu.fortune.live.fetcher

import com.baidu.fortune.live.impl.ToastServiceImpl
import com.baidu.pyramid.annotation.ServiceProvider
import com.baidu.pyramid.runtime.service.CachedServiceFetcher
import com.baidu.searchbox.live.interfaces.service.ToastService

@ServiceProvider(module = ["live"], name = ["toast"])
class ToastServiceFetcher : CachedServiceFetcher<ToastService>() {
    override fun createService(): ToastService {
        return ToastServiceImpl()
    }
}

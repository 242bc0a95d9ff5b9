/*
 * Supplies NetworkAgentService under the name "net" in module "live"; createService returns a
 * fresh NetworkAgentServiceImpl, and when it runs is up to CachedServiceFetcher.
 */
package com.baidu.fortune.live.fetcher

import com.baidu.fortune.live.impl.NetworkAgentServiceImpl
import com.baidu.pyramid.annotation.ServiceProvider
import com.baidu.pyramid.runtime.service.CachedServiceFetcher
import com.baidu.searchbox.live.interfaces.service.NetworkAgentService

@ServiceProvider(
    module = ["live"],
    name = ["net"]
)
class NetworkAgentServiceFetcher : CachedServiceFetcher<NetworkAgentService>() {

    override fun createService(): NetworkAgentService {
        return NetworkAgentServiceImpl()
    }

}

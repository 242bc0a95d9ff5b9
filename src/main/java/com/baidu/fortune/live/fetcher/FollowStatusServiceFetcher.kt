/*
 * Publishes FollowStatusService as "follow_status" in module "live"; createService returns a newly
 * built FollowStatusServiceImpl each time, while CachedServiceFetcher decides when creation is
 * requested.
 */
package com.baidu.fortune.live.fetcher

import com.baidu.fortune.live.impl.FollowStatusServiceImpl
import com.baidu.pyramid.annotation.ServiceProvider
import com.baidu.pyramid.runtime.service.CachedServiceFetcher
import com.baidu.searchbox.live.interfaces.service.FollowStatusService

@ServiceProvider(
    module = ["live"],
    name = ["follow_status"]
)
class FollowStatusServiceFetcher : CachedServiceFetcher<FollowStatusService>() {

    override fun createService(): FollowStatusService {
        return FollowStatusServiceImpl()
    }

}

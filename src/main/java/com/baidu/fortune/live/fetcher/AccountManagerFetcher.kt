/*
 * Supplies the live module's AccountManagerService under the name "account": createService
 * constructs a fresh AccountManagerServiceImpl, and the CachedServiceFetcher base decides when it
 * is invoked.
 */
package com.baidu.fortune.live.fetcher

import com.baidu.fortune.live.impl.AccountManagerServiceImpl
import com.baidu.pyramid.annotation.ServiceProvider
import com.baidu.pyramid.runtime.service.CachedServiceFetcher
import com.baidu.searchbox.live.interfaces.service.AccountManagerService

@ServiceProvider(
    module = ["live"],
    name = ["account"]
)

class AccountManagerFetcher : CachedServiceFetcher<AccountManagerService>() {
    override fun createService(): AccountManagerService {
        return AccountManagerServiceImpl()
    }
}

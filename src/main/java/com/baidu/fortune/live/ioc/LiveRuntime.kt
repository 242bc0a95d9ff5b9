package com.baidu.fortune.live.ioc

import com.baidu.fortunecat.core.ioc.live.AccountContextImpl_Factory
import com.baidu.fortunecat.core.ioc.live.AppInfoContextImpl_Factory
import com.baidu.fortunecat.core.ioc.live.LiveBrowserContextImpl_Factory
import com.baidu.fortunecat.core.ioc.live.LiveStatusContextImpl_Factory
import com.baidu.fortunecat.core.ioc.live.SchemeContextImpl_Factory
import com.baidu.fortunecat.core.ioc.live.ShareContextImpl_Factory
import com.baidu.pyramid.annotation.Autowired
import com.baidu.pyramid.annotation.Inject

/**
 * Every getter here may return null when its factory has nothing to hand out. Callers must
 * null-check before use rather than assume the host has registered each context.
 */
@Autowired
object LiveRuntime {
    @Inject
    fun getAccountContext(): AccountContext? = AccountContextImpl_Factory.get()

    @Inject
    fun getAppInfoContext(): AppInfoContext? = AppInfoContextImpl_Factory.get()

    @Inject
    fun getLiveBrowserContext(): LiveBrowserContext? = LiveBrowserContextImpl_Factory.get()

    @Inject
    fun getLiveStatusContext(): LiveStatusContext? = LiveStatusContextImpl_Factory.get()

    @Inject
    fun getSchemeContext(): SchemeContext? = SchemeContextImpl_Factory.get()

    @Inject
    fun getShareContext(): ShareContext? = ShareContextImpl_Factory.get()
}

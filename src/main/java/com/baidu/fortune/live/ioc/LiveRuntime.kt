/*
 * Acts as the single lookup point for the six host-supplied contexts that the live module depends
 * on. Each property has only a custom getter, so every read calls the matching factory's get()
 * again, and this object stores nothing itself. Every result is nullable, so callers must handle
 * the case where no implementation is supplied.
 */
package com.baidu.fortune.live.ioc

import com.baidu.fortunecat.core.ioc.live.AccountContextImpl_Factory
import com.baidu.fortunecat.core.ioc.live.AppInfoContextImpl_Factory
import com.baidu.fortunecat.core.ioc.live.LiveBrowserContextImpl_Factory
import com.baidu.fortunecat.core.ioc.live.LiveStatusContextImpl_Factory
import com.baidu.fortunecat.core.ioc.live.SchemeContextImpl_Factory
import com.baidu.fortunecat.core.ioc.live.ShareContextImpl_Factory
import com.baidu.pyramid.annotation.Autowired
import com.baidu.pyramid.annotation.Inject

@Autowired
object LiveRuntime {
    @get:Inject
    val accountContext: AccountContext?
        get() = AccountContextImpl_Factory.get()

    @get:Inject
    val appInfoContext: AppInfoContext?
        get() = AppInfoContextImpl_Factory.get()

    @get:Inject
    val liveBrowserContext: LiveBrowserContext?
        get() = LiveBrowserContextImpl_Factory.get()

    @get:Inject
    val liveStatusContext: LiveStatusContext?
        get() = LiveStatusContextImpl_Factory.get()

    @get:Inject
    val schemeContext: SchemeContext?
        get() = SchemeContextImpl_Factory.get()

    @get:Inject
    val shareContext: ShareContext?
        get() = ShareContextImpl_Factory.get()
}

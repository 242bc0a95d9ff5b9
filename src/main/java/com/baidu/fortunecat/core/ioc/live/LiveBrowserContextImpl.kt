/*
 * Supplies the live module with a browser. Each read of browser builds a new LiveBrowserImpl, so
 * the singleton shares no web view between callers.
 */
package com.baidu.fortunecat.core.ioc.live

import com.baidu.fortune.live.impl.LiveBrowser
import com.baidu.fortune.live.ioc.LiveBrowserContext
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton

@Service
@Singleton
class LiveBrowserContextImpl : LiveBrowserContext {
    override val browser: LiveBrowser
        get() = LiveBrowserImpl()

}

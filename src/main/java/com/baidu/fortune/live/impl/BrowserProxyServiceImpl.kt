/*
 * Hands out the light browser view supplied by LiveRuntime's liveBrowserContext; when the context
 * or its browser is absent, it throws a RuntimeException instead of returning null.
 */
package com.baidu.fortune.live.impl

import com.baidu.fortune.live.ioc.LiveBrowserContext
import com.baidu.fortune.live.ioc.LiveRuntime
import com.baidu.searchbox.live.interfaces.browser.IBrowserView
import com.baidu.searchbox.live.interfaces.service.BrowserProxyService

class BrowserProxyServiceImpl:BrowserProxyService {
    override fun buildLightBrowserViewInstance(): IBrowserView {
        var context: LiveBrowserContext? = LiveRuntime.liveBrowserContext
        return context?.browser ?:throw RuntimeException("need provide a LiveBrowser.")

    }
}

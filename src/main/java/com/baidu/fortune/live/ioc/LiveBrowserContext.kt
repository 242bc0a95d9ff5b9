/*
 * Gives the live module read-only access to one LiveBrowser instance.
 */
package com.baidu.fortune.live.ioc

import com.baidu.fortune.live.impl.LiveBrowser

interface LiveBrowserContext {
    val browser: LiveBrowser
}

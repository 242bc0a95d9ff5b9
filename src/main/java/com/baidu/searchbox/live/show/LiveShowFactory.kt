/*
 * Gives the detail framework a new LiveShowLayoutManager on each call, and the plugin list from
 * LiveMediaComponentFactory.
 */
package com.baidu.searchbox.live.show

import com.baidu.live.arch.api.IArchDetailFactory
import com.baidu.live.arch.api.IPlugin

class LiveShowFactory : IArchDetailFactory {

    override fun getLayoutManager(): LiveShowLayoutManager {
        return LiveShowLayoutManager()
    }

    override fun getAnnotatedPlugins(): List<IPlugin> {
        return LiveMediaComponentFactory.getPlugins()
    }
}

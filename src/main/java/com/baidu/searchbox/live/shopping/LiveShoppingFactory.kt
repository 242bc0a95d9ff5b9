/*
 * Hands the detail architecture its plugin list from LiveShoppingComponentFactory and its shopping
 * layout manager.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IArchDetailFactory
import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.shopping.layoutmanager.LiveShoppingLayoutManager

class LiveShoppingFactory : IArchDetailFactory {

    override fun getAnnotatedPlugins(): List<IPlugin> = LiveShoppingComponentFactory.plugins

    override fun getLayoutManager(): LiveShoppingLayoutManager {
        // Each call builds a new layout manager; none is cached or shared.
        return LiveShoppingLayoutManager()
    }

}

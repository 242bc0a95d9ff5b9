/*
 * Supplies the component framework with the plugin list from ListComponentFactory and a new
 * LiveListLayoutManager on every call.
 */
package com.baidu.searchbox.live.list

import com.baidu.live.arch.api.IArchDetailFactory
import com.baidu.live.arch.api.IPlugin

class LiveListFactory : IArchDetailFactory {

    override fun getAnnotatedPlugins(): List<IPlugin> {
        return ListComponentFactory.getPlugins()
    }

    override fun getLayoutManager(): LiveListLayoutManager {
        return LiveListLayoutManager()
    }

}

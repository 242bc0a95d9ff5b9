/*
 * Supplies the detail framework with a new LiveNewMediaLayoutManager on each call and with the
 * plugin list held by LiveNewMediaComponentFactory.
 */
package com.baidu.searchbox.live.newmedia

import com.baidu.live.arch.api.IArchDetailFactory
import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.newmedia.layoumanager.LiveNewMediaLayoutManager

class LiveNewMediaFactory : IArchDetailFactory {
    override fun getLayoutManager(): LiveNewMediaLayoutManager = LiveNewMediaLayoutManager()

    override fun getAnnotatedPlugins(): List<IPlugin> = LiveNewMediaComponentFactory.plugins
}

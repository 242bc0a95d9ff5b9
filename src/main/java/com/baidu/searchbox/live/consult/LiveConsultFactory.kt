/*
 * Implements IArchDetailFactory by handing the plugin list request to LiveConsultComponentFactory
 * and supplying a LiveConsultLayoutManager.
 */
package com.baidu.searchbox.live.consult

import com.baidu.live.arch.api.IArchDetailFactory
import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.consult.layoutmanager.LiveConsultLayoutManager

class LiveConsultFactory : IArchDetailFactory {
    override fun getAnnotatedPlugins(): List<IPlugin> {
        return LiveConsultComponentFactory.getPlugins()
    }

    override fun getLayoutManager(): LiveConsultLayoutManager {
        // A new layout manager is constructed on every call rather than reused.
        return LiveConsultLayoutManager()
    }
}

package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.component.NetworkPlugin

/**
 * The shopping room's network watch: a change of the connection while the room is live reaches the room as
 * NetWorkChangeAction, as NetworkPlugin tells the other rooms; this plugin hands every call on to one.
 * LiveShoppingComponentFactory hands out its one shared instance.
 */
class LiveNetWotchPlugin private constructor(network: NetworkPlugin) : IPlugin by network {
    companion object {
        val instance: LiveNetWotchPlugin by lazy { LiveNetWotchPlugin(NetworkPlugin()) }
    }
}

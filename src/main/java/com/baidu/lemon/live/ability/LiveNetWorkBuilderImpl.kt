package com.baidu.lemon.live.ability

import com.baidu.live.adp.lib.network.http.interfaces.INetWork
import com.baidu.live.adp.lib.network.http.interfaces.INetWorkBuilder

/** Each request of the live SDK gets its own [LiveNetworkImpl], with the host's server mapping. */
class LiveNetWorkBuilderImpl(private val serverMapping: Map<String, String>?) : INetWorkBuilder {
    override fun build(): INetWork = LiveNetworkImpl(serverMapping)
}

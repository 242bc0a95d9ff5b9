/*
 * Hands out a new NetWorkImpl on each call, so every caller gets its own URL, headers, client and
 * in-flight call.
 */
package com.baidu.fortune.live.impl

import com.baidu.searchbox.live.interfaces.net.INetWork
import com.baidu.searchbox.live.interfaces.service.NetworkAgentService

class NetworkAgentServiceImpl : NetworkAgentService {
    override fun buildNetworkInstance(): INetWork {
        return NetWorkImpl()
    }
}

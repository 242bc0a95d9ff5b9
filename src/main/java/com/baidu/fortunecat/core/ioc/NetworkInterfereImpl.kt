/*
 * Tells the network interference component that it is never peak time and that requests need zero
 * delay.
 */
package com.baidu.fortunecat.core.ioc

import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.interfere.ioc.INetworkInterfereContext

@Service
@Singleton
class NetworkInterfereImpl : INetworkInterfereContext {
    override fun isPeakTime(): Boolean {
        return false
    }

    override fun getDelayTime(): Int {
        return 0
    }
}

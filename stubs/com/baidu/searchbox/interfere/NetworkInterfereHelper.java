// Stand-in for the network-interference SDK's NetworkInterfereHelper: asks the app's INetworkInterfereContext
// (core/ioc/NetworkInterfereImpl) whether the network is in its peak time.
package com.baidu.searchbox.interfere;

import com.baidu.fortunecat.core.ioc.NetworkInterfereImpl_Factory;

public final class NetworkInterfereHelper {
    private NetworkInterfereHelper() {
    }

    public static boolean isPeakTime() {
        return NetworkInterfereImpl_Factory.get().isPeakTime();
    }
}

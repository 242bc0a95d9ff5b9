// Stand-in for the network-interference SDK's INetworkInterfereContext: whether the network is in
// its peak time, and how long to hold requests then.
package com.baidu.searchbox.interfere.ioc;

public interface INetworkInterfereContext {
    boolean isPeakTime();

    int getDelayTime();
}

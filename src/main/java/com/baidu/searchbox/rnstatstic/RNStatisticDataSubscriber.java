/*
 * Callback that receives a channel's timing record after its first screen renders.
 */
package com.baidu.searchbox.rnstatstic;

@Deprecated
public interface RNStatisticDataSubscriber {

    void notifyJSStatisticData(RNFeedPerfData statisticData);
}

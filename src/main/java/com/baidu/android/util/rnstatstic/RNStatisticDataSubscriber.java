package com.baidu.android.util.rnstatstic;

/**
 * Receives a feed tab's React-Native timing once it is complete.
 */
public interface RNStatisticDataSubscriber {

    void notifyJSStatisticData(RNFeedPerfData statisticData);
}

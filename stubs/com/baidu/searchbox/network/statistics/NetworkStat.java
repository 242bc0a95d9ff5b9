// Stand-in for the network SDK's NetworkStat: a receiver of per-request network statistics.
package com.baidu.searchbox.network.statistics;

public interface NetworkStat<T> {
}

// Stand-in for the HTTP SDK's NetworkStat: a receiver of per-request network statistics.
package com.baidu.searchbox.http.statistics;

public interface NetworkStat<T> {
}

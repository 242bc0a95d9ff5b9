// Stand-in for the network SDK's NetworkStatRecord: the same timestamps as the HTTP SDK's record.
package com.baidu.searchbox.network.statistics;

public class NetworkStatRecord extends com.baidu.searchbox.http.statistics.NetworkStatRecord {
}

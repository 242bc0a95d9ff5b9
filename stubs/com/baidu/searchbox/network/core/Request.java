// Stand-in for the network SDK's Request type, the request that NetworkStat is keyed on.
package com.baidu.searchbox.network.core;

public class Request {
}

// Stand-in for the HTTP SDK's NetworkInfoRecord: network details that the SDK hands to the app.
package com.baidu.searchbox.http.statistics;

public class NetworkInfoRecord {
}

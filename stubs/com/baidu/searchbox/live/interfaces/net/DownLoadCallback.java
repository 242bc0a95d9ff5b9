// Stand-in for the live SDK interface DownLoadCallback: progress of a host download.
package com.baidu.searchbox.live.interfaces.net;

public interface DownLoadCallback {
}

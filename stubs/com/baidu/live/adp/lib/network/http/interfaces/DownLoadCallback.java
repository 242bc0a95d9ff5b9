// Stand-in for the Ala live SDK's download progress callback (com.baidu.live.adp.lib.network.http.interfaces.DownLoadCallback).
package com.baidu.live.adp.lib.network.http.interfaces;

public interface DownLoadCallback {
}

// Stand-in for the live SDK's YYPluginDownloadCallback (com.baidu.searchbox.live.interfaces.yy.plugin): progress and result of
// a download by YYPluginManageService.
package com.baidu.searchbox.live.interfaces.yy.plugin;

public interface YYPluginDownloadCallback {
    void onProgress(String packageName, long downloadedSize, long totalSize);

    void onResult(String packageName, boolean isSuccess, String errMsg);
}

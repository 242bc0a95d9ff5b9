// Stand-in for the live SDK's YYPluginInstallCallback (com.baidu.searchbox.live.interfaces.yy.plugin): progress and result of
// YYPluginManageService.installBundle.
package com.baidu.searchbox.live.interfaces.yy.plugin;

public interface YYPluginInstallCallback {
    void onProgress(String packageName, long downloadedSize, long totalSize);

    void onLoaded(YYPluginBundleInfo bundleInfo);

    void onError(String packageName, int code, String errMsg);
}

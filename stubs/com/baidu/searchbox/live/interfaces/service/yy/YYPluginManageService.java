// Stand-in for the live SDK interface YYPluginManageService (com.baidu.searchbox.live.interfaces.service.yy): the host's plug-in
// installer (bundle versions, download, install, resource hooks). ServiceManager hands it out under ("live", "yyPluginManage")
// when the host registers one; this host has no plug-in installer and registers none, so the YY plug-in reports itself not
// installed and its callers take their failure paths.
package com.baidu.searchbox.live.interfaces.service.yy;

import android.content.res.Resources;
import android.util.SparseArray;

import com.baidu.pyramid.runtime.service.ServiceReference;
import com.baidu.searchbox.live.interfaces.yy.plugin.YYPluginBundleInfo;
import com.baidu.searchbox.live.interfaces.yy.plugin.YYPluginDownloadCallback;
import com.baidu.searchbox.live.interfaces.yy.plugin.YYPluginInstallCallback;

public interface YYPluginManageService {
    ServiceReference<YYPluginManageService> SERVICE_REFERENCE = new ServiceReference<>("live", "yyPluginManage");

    /** A package's bundles by state: 1 = updated, 2 = downloaded, 3 = installed. */
    SparseArray<YYPluginBundleInfo> getPluginBundleInfo(String packageName);

    void installBundle(String packageName, YYPluginInstallCallback callback);

    void downloadBundle(String packageName, YYPluginDownloadCallback callback);

    void downloadFile(String packageName, String url, String filePath, String fileName, YYPluginDownloadCallback callback);

    boolean installPluginApk(String apkPath);

    boolean hookResources(Resources resources, String apkPath);

    boolean hookHostAssets(String apkPath);
}

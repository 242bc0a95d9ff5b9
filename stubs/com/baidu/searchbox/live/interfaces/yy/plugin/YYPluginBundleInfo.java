// Stand-in for the live SDK's YYPluginBundleInfo (com.baidu.searchbox.live.interfaces.yy.plugin): one bundle of a plug-in
// package as the host's plug-in installer (YYPluginManageService) reports it.
package com.baidu.searchbox.live.interfaces.yy.plugin;

public class YYPluginBundleInfo {
    public String packageName;
    public int versionCode;
    public boolean needUpdate;
    /** Extra data of the bundle (JSON text). */
    public String ext;

    @Override
    public String toString() {
        return "{pn=" + packageName + " ver=" + versionCode + " update=" + needUpdate + "}";
    }
}

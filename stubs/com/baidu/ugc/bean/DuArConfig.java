// Stand-in for the capture SDK's DuAR settings (com.baidu.ugc.bean.DuArConfig): the AR engine's app id and key, its
// licence and the folder of its filter resources.
package com.baidu.ugc.bean;

import java.io.File;

public class DuArConfig {
    public final String appId;
    public final String appKey;
    public final String license;
    public final File filterFolder;

    public DuArConfig(String appId, String appKey, String license, File filterFolder) {
        this.appId = appId;
        this.appKey = appKey;
        this.license = license;
        this.filterFolder = filterFolder;
    }
}

// Stand-in for the so loader's resource description (com.baidu.haokan.soloader): the address of the
// libraries' zip; its version (the folder it unpacks to) is the zip's name without extension, and no
// checksum is known, so the download is not checked against one.
package com.baidu.haokan.soloader;

public class SoInfo {
    public String mResUrl;
    public String mResVersion;
    public String mFileMd5;

    public SoInfo(String resUrl) {
        mResUrl = resUrl;
        String name = resUrl == null ? "" : resUrl.substring(resUrl.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        mResVersion = dot > 0 ? name.substring(0, dot) : name;
    }
}

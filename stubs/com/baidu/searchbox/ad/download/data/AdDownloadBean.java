// Stand-in for the ad SDK's download info bean (com.baidu.searchbox.ad.download.data): the package, content type and
// deferred command an ad's download carries.
package com.baidu.searchbox.ad.download.data;

public class AdDownloadBean {
    public String mPackageName;
    public String contentType;
    public String deferredCmd;
}

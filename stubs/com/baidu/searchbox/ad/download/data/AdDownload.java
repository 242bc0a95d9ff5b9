// Stand-in for the ad SDK's app download record (com.baidu.searchbox.ad.download.data): the advertised app's package,
// download URL, key, deferred command and state; its unique key is the key, else the URL.
package com.baidu.searchbox.ad.download.data;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class AdDownload {
    private static final Pattern PACKAGE_NAME = Pattern.compile("^[a-zA-Z][\\w]*(\\.[a-zA-Z][\\w]*)+$");

    public String packageName;
    public String key;
    public String downloadUrl;
    public String deferredCmd;
    public boolean isExemptionsPkgName;
    public long updateTime;
    public boolean isDrity;
    public AdDownloadExtra extra;

    public String getUniqueKey() {
        return !TextUtils.isEmpty(key) ? key : downloadUrl;
    }

    public boolean isPackageNameValid() {
        return isExemptionsPkgName || (!TextUtils.isEmpty(packageName) && PACKAGE_NAME.matcher(packageName).matches());
    }
}

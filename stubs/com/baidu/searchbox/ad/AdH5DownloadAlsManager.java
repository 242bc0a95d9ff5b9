// Stand-in for the ad SDK's H5 download deep links (com.baidu.searchbox.ad): the deep link an ad page gave for an app
// package, kept so that the app can be opened once installed.
package com.baidu.searchbox.ad;

import java.util.concurrent.ConcurrentHashMap;

public class AdH5DownloadAlsManager {
    private static final AdH5DownloadAlsManager INSTANCE = new AdH5DownloadAlsManager();

    private final ConcurrentHashMap<String, String> deeplinks = new ConcurrentHashMap<>();

    public static AdH5DownloadAlsManager getInstance() {
        return INSTANCE;
    }

    public String findDeeplink(String packageName) {
        return packageName == null ? null : deeplinks.get(packageName);
    }

    public void putDeeplinkUrl(String packageName, String deeplink) {
        if (packageName == null) {
            return;
        }
        if (deeplink == null || deeplink.isEmpty()) {
            deeplinks.remove(packageName);
        } else {
            deeplinks.put(packageName, deeplink);
        }
    }
}

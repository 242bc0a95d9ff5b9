package com.baidu.searchbox.feed.ad;

/**
 * The state of ad app downloads that the ad request reports ("iad"). The app installs no ad
 * apps, so it is always 0.
 */
public final class ApkStateManager {
    private ApkStateManager() {
    }

    public static int getApkState() {
        return 0;
    }
}

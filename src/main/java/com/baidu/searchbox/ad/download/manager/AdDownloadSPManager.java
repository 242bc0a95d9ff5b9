package com.baidu.searchbox.ad.download.manager;

import com.baidu.android.util.sp.SharedPrefsWrapper;

/**
 * The preferences file that keeps the ad downloads' states between runs.
 */
public final class AdDownloadSPManager {
    private static final String SP_NAME = "ad_download_sp";

    private AdDownloadSPManager() {
    }

    private static final class Holder {
        private static final SharedPrefsWrapper INSTANCE = new SharedPrefsWrapper(SP_NAME);
    }

    public static SharedPrefsWrapper getInstance() {
        return Holder.INSTANCE;
    }
}

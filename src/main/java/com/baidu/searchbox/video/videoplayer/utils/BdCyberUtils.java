/*
 * Installs the video engine core with the host's key, adding a cache path only when a directory is
 * set. Once the core is loaded, later calls return at once, so this can run before every player is
 * made.
 */
package com.baidu.searchbox.video.videoplayer.utils;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerSettings;

import java.util.HashMap;

/**
 * Loads the video engine's core once, before a player is made.
 */
public final class BdCyberUtils {
    private static final int CORE_TYPE = 1;

    private BdCyberUtils() {
    }

    public static void initCyber() {
        if (CyberPlayerManager.isCoreLoaded(CORE_TYPE)) {
            return;
        }
        HashMap<String, String> options = new HashMap<>();
        if (InvokerSettings.CYBER_DIR != null) {
            options.put("cache-path", InvokerSettings.CYBER_DIR);
        }
        CyberPlayerManager.install(AppRuntime.getAppContext(), InvokerSettings.CYBER_AK, null, CORE_TYPE,
                null, options, null);
    }
}

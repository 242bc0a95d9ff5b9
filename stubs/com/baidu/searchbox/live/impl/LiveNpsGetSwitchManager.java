// Stand-in for the live SDK's LiveNpsGetSwitchManager (com.baidu.searchbox.live.impl): asks the maker's switch
// server which pusher a host's new live starts on. No such server is reachable here and this build carries
// neither the host-side live entry nor the YY plug-in, so it answers "error" (the caller then shows its
// "start live failed" toast).
package com.baidu.searchbox.live.impl;

import android.os.Handler;
import android.os.Looper;

public final class LiveNpsGetSwitchManager {
    public static final String SWITCH_ERROR = "error";

    private LiveNpsGetSwitchManager() {
    }

    public static void getMasterSwitch(String params, IMasterSwitchCallback callback) {
        answer(callback);
    }

    public static void getLiveSource(String cuid, String appVersion, String sid, String subAppType,
                                     IMasterSwitchCallback callback) {
        answer(callback);
    }

    private static void answer(IMasterSwitchCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.switchCallback(SWITCH_ERROR));
        }
    }
}

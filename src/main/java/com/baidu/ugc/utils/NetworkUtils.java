package com.baidu.ugc.utils;

import android.content.Context;

/**
 * Whether the phone is online (the same check as NetUtils, under the name its other callers use).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        return NetUtils.isNetworkConnected(context);
    }
}

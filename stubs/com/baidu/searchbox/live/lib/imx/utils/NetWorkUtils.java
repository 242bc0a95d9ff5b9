// Stand-in for the live SDK IM library's NetWorkUtils: whether the network (and so the IM link) is up.
package com.baidu.searchbox.live.lib.imx.utils;

import android.content.Context;

public final class NetWorkUtils {
    private NetWorkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        return com.baidu.searchbox.live.lib.NetWorkUtils.isNetworkConnected(context);
    }

    /** The IM link of this stand-in rides on the network connection; "true"/"false" as the statistics record it. */
    public static String isImConnected(Context context) {
        return String.valueOf(isNetworkConnected(context));
    }
}

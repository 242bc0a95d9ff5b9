// Stand-in for the platform SDK's common NetWorkUtils: whether a network, Wi-Fi or mobile data is
// connected; the same checks as com.baidu.android.util.devices.NetWorkUtils.
package com.baidu.searchbox.common.util;

import android.content.Context;

public final class NetWorkUtils {
    private NetWorkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        return com.baidu.android.util.devices.NetWorkUtils.isNetworkConnected(context);
    }

    public static boolean isWifiNetworkConnected(Context context) {
        return com.baidu.android.util.devices.NetWorkUtils.isWifiNetworkConnected(context);
    }

    public static boolean isMobileNetworkConnected(Context context) {
        return com.baidu.android.util.devices.NetWorkUtils.isMobileNetworkConnected(context);
    }
}

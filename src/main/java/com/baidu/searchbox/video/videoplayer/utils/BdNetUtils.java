package com.baidu.searchbox.video.videoplayer.utils;

import android.content.Context;

import com.baidu.android.util.devices.NetWorkUtils;

/**
 * The network state as the player sees it: none, Wi-Fi or mobile. A free-data SIM card counts as
 * Wi-Fi where the player asks for "Wi-Fi or free card"; this device reports none.
 */
public final class BdNetUtils {
    public enum NetStatus {
        NET_DOWN,
        NET_WIFI,
        NET_MOBILE
    }

    private BdNetUtils() {
    }

    public static NetStatus getNetStatus(Context context) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            return NetStatus.NET_DOWN;
        }
        return NetWorkUtils.isWifiNetworkConnected(context) ? NetStatus.NET_WIFI : NetStatus.NET_MOBILE;
    }

    public static boolean isNetUp(Context context) {
        return NetWorkUtils.isNetworkConnected(context);
    }

    public static boolean isNetDown() {
        return !NetWorkUtils.isNetworkConnected();
    }

    public static boolean isNetWifi() {
        return "wifi".equals(NetWorkUtils.getNetworkClass());
    }

    public static boolean isNet3G() {
        return "3g".equals(NetWorkUtils.getNetworkClass());
    }

    public static boolean isDashengCard() {
        return false;
    }

    public static boolean isWifiOrDashengCard() {
        return isNetWifi() || isDashengCard();
    }
}

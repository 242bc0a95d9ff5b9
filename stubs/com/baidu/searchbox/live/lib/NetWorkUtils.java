// Stand-in for the live SDK library's NetWorkUtils: the state and kind of the active network.
package com.baidu.searchbox.live.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.live.di.LiveSdkRuntime;

public final class NetWorkUtils {
    public enum NetType { NONE, WIFI, MOBILE }

    private NetWorkUtils() {
    }

    private static NetworkInfo active(Context context) {
        Context c = context != null ? context : LiveSdkRuntime.INSTANCE.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkConnected(null);
    }

    public static boolean isWifiNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiNetworkConnected() {
        return isWifiNetworkConnected(null);
    }

    public static boolean isMobileNetworkConnected() {
        NetworkInfo info = active(null);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static NetType getNetworkType() {
        if (isWifiNetworkConnected()) {
            return NetType.WIFI;
        }
        return isMobileNetworkConnected() ? NetType.MOBILE : NetType.NONE;
    }

    /** "wifi", "2g" ... "5g", "unknown", or "no" when not connected (the same classes as the host library's NetWorkUtils). */
    public static String getNetworkClass() {
        return com.baidu.android.util.devices.NetWorkUtils.getNetworkClass(LiveSdkRuntime.INSTANCE.getAppContext());
    }
}

/*
 * Reads the active network from ConnectivityManager; isNetworkConnected and isNetworkAvailable
 * give the same answer. getNetType maps the link to the codes above, checking in order: no
 * connection, then Wi-Fi, then the mobile subtype.
 */
package com.baidu.hao123.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network state: whether one is up, and its kind (0 none, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 other mobile). */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static int getNetType(Context context) {
        NetworkInfo info = active(context);
        // A network that exists but is not yet connected counts as none (0).
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Every non-Wi-Fi type reaches this switch, and any subtype not listed gives 5. For
        // example, an LTE link gives 4, while an HSPA+ link, absent from the cases, gives 5.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 5;
        }
    }
}

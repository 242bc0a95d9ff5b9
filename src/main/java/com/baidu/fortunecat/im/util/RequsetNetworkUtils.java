/*
 * Reports whether the device has a connected active network; a null context or a missing
 * connectivity service both count as offline.
 */
package com.baidu.fortunecat.im.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state for the IM screens. */
public class RequsetNetworkUtils {
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which is also read as offline.
        return info != null && info.isConnected();
    }
}

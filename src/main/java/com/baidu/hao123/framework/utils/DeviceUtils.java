package com.baidu.hao123.framework.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** The device's SDK level and IMEI (empty when the app may not read it). */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}

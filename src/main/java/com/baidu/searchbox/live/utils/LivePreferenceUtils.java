/*
 * Passes boolean and int reads and writes straight to LiveSdkPreferenceUtils, so a value written
 * through either class is read back by the other under the same key.
 */
package com.baidu.searchbox.live.utils;

/**
 * The live settings store; the same file as LiveSdkPreferenceUtils.
 */
public final class LivePreferenceUtils {
    private LivePreferenceUtils() {
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return LiveSdkPreferenceUtils.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        LiveSdkPreferenceUtils.putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return LiveSdkPreferenceUtils.getInt(key, defValue);
    }
}

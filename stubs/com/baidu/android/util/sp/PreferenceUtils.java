// Stand-in for the platform SDK's PreferenceUtils: reads and writes the app's default
// SharedPreferences.
package com.baidu.android.util.sp;

public final class PreferenceUtils {
    private static SharedPrefsWrapper sPrefs;

    private PreferenceUtils() {
    }

    private static synchronized SharedPrefsWrapper prefs() {
        if (sPrefs == null) {
            sPrefs = new SharedPrefsWrapper("");
        }
        return sPrefs;
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        prefs().putString(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().putBoolean(key, value);
    }
}

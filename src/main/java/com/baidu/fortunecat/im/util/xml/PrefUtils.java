/*
 * Typed get and set pairs over two private SharedPreferences files, looked up on every call: all
 * pairs but the cdisk pair share the main file, and the cdisk pair has its own, so the same key
 * holds separate values in each file. Setters use apply, which updates memory at once and writes
 * to disk in the background.
 */
package com.baidu.fortunecat.im.util.xml;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM screens' small settings (keys in PrefConstants), kept in one SharedPreferences file.
 */
public class PrefUtils {
    private static final String PREF_NAME = "fortunecat_im_pref";
    private static final String CDISK_PREF_NAME = "fortunecat_im_cdisk";

    private static SharedPreferences pref(Context context, String name) {
        // Going through the application context means any context passed in, even a short-lived
        // activity, reaches the same files.
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        // A missing key gives defValue; a key stored under another type throws ClassCastException.
        return pref(context, PREF_NAME).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        pref(context, PREF_NAME).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return pref(context, PREF_NAME).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        pref(context, PREF_NAME).edit().putInt(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defValue) {
        return pref(context, PREF_NAME).getLong(key, defValue);
    }

    public static void setPrefLong(Context context, String key, long value) {
        pref(context, PREF_NAME).edit().putLong(key, value).apply();
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return pref(context, PREF_NAME).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        pref(context, PREF_NAME).edit().putString(key, value).apply();
    }

    /** Times of the storage checks (seconds), kept apart from the other settings. */
    public static long getCdiskLong(Context context, String key, long defValue) {
        // Reads only the cdisk file, so a long stored with setPrefLong under the same key is not
        // returned here.
        return pref(context, CDISK_PREF_NAME).getLong(key, defValue);
    }

    public static void setCdiskLong(Context context, String key, long value) {
        pref(context, CDISK_PREF_NAME).edit().putLong(key, value).apply();
    }
}

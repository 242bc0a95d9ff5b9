/*
 * Each call fetches, through AppRuntime's context, the preferences file named after the package
 * plus "_preferences", the same file the platform's default preferences use. Writes use apply, so
 * they show in memory at once and reach disk later without blocking the caller.
 */
package com.baidu.hao123.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppRuntime;

/** The app's default preferences, read and written by key. */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    private static SharedPreferences prefs() {
        Context context = AppRuntime.getAppContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        // Reading a key that was stored with another type makes SharedPreferences throw
        // ClassCastException.
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Removes the key whatever type its value has.
     */
    public static void clearString(String key) {
        prefs().edit().remove(key).apply();
    }
}

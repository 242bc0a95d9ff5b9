/*
 * Wraps one private SharedPreferences file of the application context with typed getters and
 * setters. Every call fetches the file again through sp(), and each write is committed with apply.
 */
package com.baidu.searchbox.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.live.di.LiveSdkRuntime;

/**
 * The live SDK's own key-value store: one SharedPreferences file of the application.
 */
public final class LiveSdkPreferenceUtils {
    private static final String NAME = "live_sdk_preference";

    private LiveSdkPreferenceUtils() {
    }

    private static SharedPreferences sp() {
        // Android caches SharedPreferences per file name within the process, so repeated lookups
        // return the same instance.
        return LiveSdkRuntime.INSTANCE.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once, so a following get sees them, and writes to
        // disk in the background.
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        // A key stored with a different type makes the getter throw ClassCastException.
        return sp().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getlong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void removeKey(String key) {
        sp().edit().remove(key).apply();
    }
}

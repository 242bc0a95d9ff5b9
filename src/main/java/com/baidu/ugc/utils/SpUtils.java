package com.baidu.ugc.utils;

import android.content.Context;

/**
 * The capture module's own small settings (the video being published, first-use flags, signs),
 * kept in one preferences file of the module's host context.
 */
public final class SpUtils {

    private static final String SP_NAME = "ugc_settings";

    private SpUtils() {
    }

    private static SharedPreferencesWrap sp() {
        return SharedPreferencesWrap.getSharedPreferences(null, SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().setValue(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp().getInt(key, defaultValue ? 1 : 0) == 1;
    }

    public static void putBoolean(String key, boolean value) {
        sp().setValue(key, value ? 1 : 0);
    }

    public static long getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        sp().setValue(key, value);
    }

    public static void remove(String key) {
        sp().getEditor().remove(key).commit();
    }
}

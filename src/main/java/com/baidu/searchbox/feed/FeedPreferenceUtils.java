/*
 * Wraps two SharedPrefsWrapper files, each created once on first use with double-checked locking
 * on the class. The plain get, put and remove calls go to the feed file. The Quick calls go to the
 * quick file, which offers only String, long and boolean values. The same key in the two files
 * names two separate values.
 */
package com.baidu.searchbox.feed;

import com.baidu.android.util.sp.SharedPrefsWrapper;

/**
 * The feed's preferences: one file for the feed's settings and one "quick" file for the small
 * values written often (new-tip flags, refresh times, disaster list).
 */
public final class FeedPreferenceUtils {
    private static final String FEED_PREFERENCE = "com.baidu.searchbox.feed_preference";
    private static final String FEED_QUICK_PREFERENCE = "com.baidu.searchbox.feed_quick_preference";

    /**
     * volatile makes a thread that sees a non-null field also see the fully built wrapper, which
     * the unlocked first check depends on.
     */
    private static volatile SharedPrefsWrapper sFeedPreference;
    private static volatile SharedPrefsWrapper sQuickPreference;

    private FeedPreferenceUtils() {
    }

    public static SharedPrefsWrapper getFeedPreference() {
        // The first check skips the lock once the wrapper exists. The second check, inside the
        // lock, makes two threads racing on first use build only one wrapper.
        if (sFeedPreference == null) {
            synchronized (FeedPreferenceUtils.class) {
                if (sFeedPreference == null) {
                    sFeedPreference = new SharedPrefsWrapper(FEED_PREFERENCE);
                }
            }
        }
        return sFeedPreference;
    }

    /**
     * Private, so the quick file is reached only through the Quick methods below.
     */
    private static SharedPrefsWrapper getQuickPreference() {
        if (sQuickPreference == null) {
            synchronized (FeedPreferenceUtils.class) {
                if (sQuickPreference == null) {
                    sQuickPreference = new SharedPrefsWrapper(FEED_QUICK_PREFERENCE);
                }
            }
        }
        return sQuickPreference;
    }

    public static String getString(String key, String defValue) {
        return getFeedPreference().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getFeedPreference().putString(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getFeedPreference().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getFeedPreference().putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getFeedPreference().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getFeedPreference().putLong(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getFeedPreference().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getFeedPreference().putBoolean(key, value);
    }

    /**
     * Removes the key from the feed file only; the quick file has no remove call here.
     */
    public static void removeKey(String key) {
        getFeedPreference().remove(key);
    }

    public static String getQuickString(String key, String defValue) {
        return getQuickPreference().getString(key, defValue);
    }

    public static void putQuickString(String key, String value) {
        getQuickPreference().putString(key, value);
    }

    public static long getQuickLong(String key, long defValue) {
        return getQuickPreference().getLong(key, defValue);
    }

    public static void putQuickLong(String key, long value) {
        getQuickPreference().putLong(key, value);
    }

    public static boolean getQuickBoolean(String key, boolean defValue) {
        return getQuickPreference().getBoolean(key, defValue);
    }

    public static void putQuickBoolean(String key, boolean value) {
        getQuickPreference().putBoolean(key, value);
    }
}

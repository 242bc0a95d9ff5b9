package com.baidu.hao123.framework.manager;

/**
 * Holds the id of the app's current skin, which views and adapters compare with the one they were
 * last drawn in. Empty until a skin is chosen, which views treat as a change each time.
 */
public class ThemeManager {

    private static final ThemeManager sInstance = new ThemeManager();

    private final String mTheme = "";

    private ThemeManager() {
    }

    public static ThemeManager get() {
        return sInstance;
    }

    public String getTheme() {
        return mTheme;
    }
}

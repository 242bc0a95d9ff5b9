// Stand-in for the hao123 framework's text-size part (com.baidu.hao123.framework.manager.changetextsize,
// absent): the user's text size setting, kept in the app's preferences (normal until one is chosen).
package com.baidu.hao123.framework.manager.changetextsize;

import android.content.Context;

public final class TextSizeManager {

    public enum TextSize { SMALL, NORMAL, BIG, LARGE }

    private static final String PREFS = "text_size";
    private static final TextSizeManager sInstance = new TextSizeManager();

    private TextSizeManager() {
    }

    public static TextSizeManager getInstance() {
        return sInstance;
    }

    public TextSize getTextSize(Context context) {
        String name = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS, TextSize.NORMAL.name());
        try {
            return TextSize.valueOf(name);
        } catch (IllegalArgumentException e) {
            return TextSize.NORMAL;
        }
    }
}

// Stand-in for the platform SDK's FontSizeConfig: the user's text size level (0 small, 1 standard,
// 2 big, 3 very big), kept in SharedPreferences.
package com.baidu.searchbox.config;

import android.content.Context;

public final class FontSizeConfig {
    private static final String PREFS = "font_size_config";
    private static final String KEY_LEVEL = "font_size_level";
    private static final int STANDARD = 1;

    /** A view that follows changes of the text size level. */
    public interface IFontChangeable {
        void onFontSizeChanged(int level);
    }

    private FontSizeConfig() {
    }

    public static int getFontSize(Context context) {
        if (context == null) {
            return STANDARD;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LEVEL, STANDARD);
    }
}

// Stand-in for the UI SDK's PorterDuffModeHelper: in night mode a drawable is darkened with a
// SRC_ATOP filter; in day mode it is left as it is.
package com.baidu.searchbox.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.baidu.searchbox.skin.NightModeHelper;

public final class PorterDuffModeHelper {
    private static final int NIGHT_MASK = Color.argb(0x66, 0, 0, 0);

    private PorterDuffModeHelper() {
    }

    public static void decorateSrcATopMode(Context context, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (NightModeHelper.getNightModeSwitcherState()) {
            drawable.setColorFilter(NIGHT_MASK, PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.clearColorFilter();
        }
    }
}

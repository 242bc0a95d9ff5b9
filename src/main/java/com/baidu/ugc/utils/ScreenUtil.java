package com.baidu.ugc.utils;

import android.content.res.Resources;

/**
 * The screen's size in pixels, and dp in pixels.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The device's narrower side, whatever the orientation. */
    public static int getEquipmentWidth() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

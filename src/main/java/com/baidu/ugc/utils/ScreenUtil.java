package com.baidu.ugc.utils;

import android.content.res.Resources;

/**
 * The screen's size in pixels.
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
}

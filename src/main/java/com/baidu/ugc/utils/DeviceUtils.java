package com.baidu.ugc.utils;

import android.content.Context;

/**
 * Facts of the device that the capture screens lay out by.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** True when the screen has a notch: the status bar is taller than the standard 24dp. */
    public static boolean hasNotchInScreen(Context context) {
        if (context == null) {
            return false;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        return height > 24 * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}

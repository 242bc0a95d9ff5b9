package com.baidu.hao123.framework.utils;

import android.content.Context;

/** Converts density-independent pixels of the screen's density into pixels. */
public final class UnitUtils {
    private UnitUtils() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Gives the screen size from a context's display metrics, converts dp and sp to pixels, and
 * formats a number of seconds as minutes and seconds.
 */
package com.baidu.ugc.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Screen size and time text of the capture module's views.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A length in seconds as "mm:ss". */
    public static String toFormatTime(int seconds) {
        // Negative input shows as 00:00. For example, 125 gives 02:05, and 6000 gives 100:00
        // because minutes are not capped.
        int s = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context.getResources(), dp);
    }

    public static int dp2px(Resources resources, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Resources resources, float sp) {
        return (int) (sp * resources.getDisplayMetrics().scaledDensity + 0.5f);
    }
}

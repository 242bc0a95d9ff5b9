// Stand-in for the platform SDK's BdMathUtils: clamping and the "mm:ss" / "hh:mm:ss" form of a
// number of seconds.
package com.baidu.android.util.math;

import java.util.Locale;

public final class BdMathUtils {
    private BdMathUtils() {
    }

    /**
     * The middle one of the three numbers: with a value and the two bounds of a range, in any order,
     * this is the value limited to the range.
     */
    public static int limitRange(int a, int b, int c) {
        return Math.max(Math.min(a, b), Math.min(Math.max(a, b), c));
    }

    public static String getTextWithSecond(int seconds, boolean showHour) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (showHour || hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}

// Stand-in for the platform SDK's FadeDrawable switch: whether images fade in when they appear.
package com.baidu.searchbox.util;

public final class FadeDrawable {
    private static boolean sGlobalFadingEnable;

    private FadeDrawable() {
    }

    public static void setGlobalFadingEnable(boolean enable) {
        sGlobalFadingEnable = enable;
    }

}

// Stand-in for the Crius dynamic-template engine's loader: the engine is not in this build, so its
// status is "none" (not loaded) and it is never ready; the feed then keeps its native ad templates.
package com.baidu.searchbox.crius;

public final class CriusLoader {
    private CriusLoader() {
    }

    public static boolean isCriusOk() {
        return false;
    }

    public static boolean isCriusNone() {
        return true;
    }

    public static String criusStatus() {
        return "none";
    }
}

// Stand-in for the bullet-comment library's clock (com.baidu.searchbox.danmakulib.danmaku.util): milliseconds since boot,
// not counting deep sleep.
package com.baidu.searchbox.danmakulib.danmaku.util;

public final class SystemClock {
    private SystemClock() {
    }

    public static long uptimeMillis() {
        return android.os.SystemClock.uptimeMillis();
    }
}

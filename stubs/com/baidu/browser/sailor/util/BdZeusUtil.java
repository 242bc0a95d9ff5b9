// Stand-in for the browser SDK's BdZeusUtil: whether its own web kernel is loaded (never here: the
// system WebView is used).
package com.baidu.browser.sailor.util;

public final class BdZeusUtil {
    private BdZeusUtil() {
    }

    public static boolean isWebkitLoaded() {
        return false;
    }
}

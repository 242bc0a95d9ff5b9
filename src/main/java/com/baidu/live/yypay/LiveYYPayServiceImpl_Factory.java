/*
 * Keeps one lazily created LiveYYPayServiceImpl; because get is synchronized, concurrent first
 * calls still create only one instance.
 */
package com.baidu.live.yypay;

public class LiveYYPayServiceImpl_Factory {
    private static volatile LiveYYPayServiceImpl instance = null;

    private LiveYYPayServiceImpl_Factory() {
    }

    /**
     * Lazily creates the one shared instance.
     */
    public static synchronized LiveYYPayServiceImpl get() {
        if (instance == null) {
            instance = new LiveYYPayServiceImpl();
        }
        return instance;
    }
}

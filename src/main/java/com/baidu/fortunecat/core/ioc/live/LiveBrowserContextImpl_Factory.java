/*
 * Hands out one LiveBrowserContextImpl shared by all callers, created on the first get(); the
 * synchronized method keeps concurrent first calls from creating two.
 */
package com.baidu.fortunecat.core.ioc.live;

public class LiveBrowserContextImpl_Factory {
    private static volatile LiveBrowserContextImpl instance = null;

    private LiveBrowserContextImpl_Factory() {
    }

    /**
     * Lazily creates the one shared instance.
     */
    public static synchronized LiveBrowserContextImpl get() {
        if (instance == null) {
            instance = new LiveBrowserContextImpl();
        }
        return instance;
    }
}

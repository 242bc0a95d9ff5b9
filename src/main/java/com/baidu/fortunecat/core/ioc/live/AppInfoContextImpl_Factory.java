/*
 * Hands out one AppInfoContextImpl shared by all callers, created on the first get(); the
 * synchronized method keeps concurrent first calls from creating two.
 */
package com.baidu.fortunecat.core.ioc.live;

public class AppInfoContextImpl_Factory {
    private static volatile AppInfoContextImpl instance = null;

    private AppInfoContextImpl_Factory() {
    }

    /**
     * Lazily creates the one shared instance.
     */
    public static synchronized AppInfoContextImpl get() {
        if (instance == null) {
            instance = new AppInfoContextImpl();
        }
        return instance;
    }
}

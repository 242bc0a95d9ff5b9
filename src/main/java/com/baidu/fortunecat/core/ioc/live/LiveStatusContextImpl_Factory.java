/*
 * Hands out one LiveStatusContextImpl shared by all callers, created on the first get(); the
 * synchronized method keeps concurrent first calls from creating two.
 */
package com.baidu.fortunecat.core.ioc.live;

public class LiveStatusContextImpl_Factory {
    private static volatile LiveStatusContextImpl instance = null;

    private LiveStatusContextImpl_Factory() {
    }

    /**
     * Lazily creates the one shared instance.
     */
    public static synchronized LiveStatusContextImpl get() {
        if (instance == null) {
            instance = new LiveStatusContextImpl();
        }
        return instance;
    }
}

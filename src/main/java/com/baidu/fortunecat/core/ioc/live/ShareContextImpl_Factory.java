/*
 * Hands out one ShareContextImpl shared by all callers, created on the first get(); the
 * synchronized method keeps concurrent first calls from creating two.
 */
package com.baidu.fortunecat.core.ioc.live;

public class ShareContextImpl_Factory {
    private static volatile ShareContextImpl instance = null;

    private ShareContextImpl_Factory() {
    }

    /**
     * Lazily creates the one shared instance.
     */
    public static synchronized ShareContextImpl get() {
        if (instance == null) {
            instance = new ShareContextImpl();
        }
        return instance;
    }
}

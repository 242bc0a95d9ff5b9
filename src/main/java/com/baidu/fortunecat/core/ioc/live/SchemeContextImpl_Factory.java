/*
 * Hands out one SchemeContextImpl shared by all callers, created on the first get(); the
 * synchronized method keeps concurrent first calls from creating two.
 */
package com.baidu.fortunecat.core.ioc.live;

public class SchemeContextImpl_Factory {
    private static volatile SchemeContextImpl instance = null;

    private SchemeContextImpl_Factory() {
    }

    /**
     * Lazily creates the one shared instance.
     */
    public static synchronized SchemeContextImpl get() {
        if (instance == null) {
            instance = new SchemeContextImpl();
        }
        return instance;
    }
}

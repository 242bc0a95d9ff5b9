/*
 * Lazily creates and caches a single CommonParamContextImpl. Synchronization on get() keeps two
 * threads from building separate copies.
 */
package com.baidu.fortunecat.core.ioc;

public class CommonParamContextImpl_Factory {
    private static volatile CommonParamContextImpl instance = null;

    private CommonParamContextImpl_Factory() {
    }

    public static synchronized CommonParamContextImpl get() {
        if (instance == null) {
            instance = new CommonParamContextImpl();
        }
        return instance;
    }
}

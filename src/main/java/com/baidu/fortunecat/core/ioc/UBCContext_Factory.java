/*
 * Hands out one UBCContext, created on the first synchronized get() call.
 */
package com.baidu.fortunecat.core.ioc;

public class UBCContext_Factory {
    private static volatile UBCContext instance = null;

    private UBCContext_Factory() {
    }

    public static synchronized UBCContext get() {
        if (instance == null) {
            instance = new UBCContext();
        }
        return instance;
    }
}

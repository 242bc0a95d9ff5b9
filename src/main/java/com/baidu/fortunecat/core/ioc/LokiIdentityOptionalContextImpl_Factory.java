/*
 * Provides a single LokiIdentityOptionalContextImpl, created lazily on the first get() call. The
 * synchronized method stops concurrent threads from creating duplicates.
 */
package com.baidu.fortunecat.core.ioc;

public class LokiIdentityOptionalContextImpl_Factory {
    private static volatile LokiIdentityOptionalContextImpl instance = null;

    private LokiIdentityOptionalContextImpl_Factory() {
    }

    public static synchronized LokiIdentityOptionalContextImpl get() {
        if (instance == null) {
            instance = new LokiIdentityOptionalContextImpl();
        }
        return instance;
    }
}

/*
 * Builds one LokiIdentityNeedContextImpl on the first get() call. Synchronized access ensures
 * concurrent callers all receive that same object.
 */
package com.baidu.fortunecat.core.ioc;

public class LokiIdentityNeedContextImpl_Factory {
    private static volatile LokiIdentityNeedContextImpl instance = null;

    private LokiIdentityNeedContextImpl_Factory() {
    }

    public static synchronized LokiIdentityNeedContextImpl get() {
        if (instance == null) {
            instance = new LokiIdentityNeedContextImpl();
        }
        return instance;
    }
}

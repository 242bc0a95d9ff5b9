/*
 * Lazily builds one shared AppIdentityConfigImp on the first get() call. The method is
 * synchronized, so concurrent callers receive the same object.
 */
package com.baidu.fortunecat.core.ioc;

public class AppIdentityConfigImp_Factory {
    private static volatile AppIdentityConfigImp instance = null;

    private AppIdentityConfigImp_Factory() {
    }

    public static synchronized AppIdentityConfigImp get() {
        if (instance == null) {
            instance = new AppIdentityConfigImp();
        }
        return instance;
    }
}

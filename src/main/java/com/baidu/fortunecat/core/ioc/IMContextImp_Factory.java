/*
 * Caches a single IMContextImp, created the first time get() is called and then reused.
 */
package com.baidu.fortunecat.core.ioc;

public class IMContextImp_Factory {
    private static volatile IMContextImp instance = null;

    private IMContextImp_Factory() {
    }

    public static synchronized IMContextImp get() {
        if (instance == null) {
            instance = new IMContextImp();
        }
        return instance;
    }
}

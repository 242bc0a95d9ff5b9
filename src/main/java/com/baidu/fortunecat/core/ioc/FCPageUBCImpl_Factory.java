/*
 * Supplies one FCPageUBCImpl, built on the first get() call and then reused for every caller.
 */
package com.baidu.fortunecat.core.ioc;

public class FCPageUBCImpl_Factory {
    private static volatile FCPageUBCImpl instance = null;

    private FCPageUBCImpl_Factory() {
    }

    public static synchronized FCPageUBCImpl get() {
        if (instance == null) {
            instance = new FCPageUBCImpl();
        }
        return instance;
    }
}

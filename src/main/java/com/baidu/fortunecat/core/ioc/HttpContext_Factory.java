/*
 * Returns one shared HttpContext, constructing it only when get() finds none cached yet.
 */
package com.baidu.fortunecat.core.ioc;

public class HttpContext_Factory {
    private static volatile HttpContext instance = null;

    private HttpContext_Factory() {
    }

    public static synchronized HttpContext get() {
        if (instance == null) {
            instance = new HttpContext();
        }
        return instance;
    }
}

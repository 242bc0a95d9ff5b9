/*
 * Creates one CloudControlRegister on the first get() call and returns that same instance
 * afterwards. The private constructor blocks instantiation.
 */
package com.baidu.fortunecat.core.ioc;

public class CloudControlRegister_Factory {
    private static volatile CloudControlRegister instance = null;

    private CloudControlRegister_Factory() {
    }

    public static synchronized CloudControlRegister get() {
        if (instance == null) {
            instance = new CloudControlRegister();
        }
        return instance;
    }
}

/*
 * Lazily constructs one NetworkInterfereImpl and returns it on every get() call. The private
 * constructor prevents instances of the factory itself.
 */
package com.baidu.fortunecat.core.ioc;

public class NetworkInterfereImpl_Factory {
    private static volatile NetworkInterfereImpl instance = null;

    private NetworkInterfereImpl_Factory() {
    }

    public static synchronized NetworkInterfereImpl get() {
        if (instance == null) {
            instance = new NetworkInterfereImpl();
        }
        return instance;
    }
}

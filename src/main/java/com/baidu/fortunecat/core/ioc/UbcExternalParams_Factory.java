/*
 * Creates a single UbcExternalParams the first time get() runs and returns that instance to all
 * callers.
 */
package com.baidu.fortunecat.core.ioc;

public class UbcExternalParams_Factory {
    private static volatile UbcExternalParams instance = null;

    private UbcExternalParams_Factory() {
    }

    public static synchronized UbcExternalParams get() {
        if (instance == null) {
            instance = new UbcExternalParams();
        }
        return instance;
    }
}

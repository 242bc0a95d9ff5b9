/*
 * Holds a single BehaviorUploader, created the first time get() runs and returned on every later
 * call.
 */
package com.baidu.fortunecat.core.ioc;

public class BehaviorUploader_Factory {
    private static volatile BehaviorUploader instance = null;

    private BehaviorUploader_Factory() {
    }

    public static synchronized BehaviorUploader get() {
        if (instance == null) {
            instance = new BehaviorUploader();
        }
        return instance;
    }
}

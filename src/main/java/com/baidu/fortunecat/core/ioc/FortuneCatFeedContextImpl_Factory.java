/*
 * Lazily creates one FortuneCatFeedContextImpl on the first get() call. The method is
 * synchronized, so every caller shares that instance.
 */
package com.baidu.fortunecat.core.ioc;

public class FortuneCatFeedContextImpl_Factory {
    private static volatile FortuneCatFeedContextImpl instance = null;

    private FortuneCatFeedContextImpl_Factory() {
    }

    public static synchronized FortuneCatFeedContextImpl get() {
        if (instance == null) {
            instance = new FortuneCatFeedContextImpl();
        }
        return instance;
    }
}

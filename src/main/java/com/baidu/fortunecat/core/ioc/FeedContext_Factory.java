/*
 * Keeps a single FeedContext, made on the first get() call and returned unchanged afterwards.
 */
package com.baidu.fortunecat.core.ioc;

public class FeedContext_Factory {
    private static volatile FeedContext instance = null;

    private FeedContext_Factory() {
    }

    public static synchronized FeedContext get() {
        if (instance == null) {
            instance = new FeedContext();
        }
        return instance;
    }
}

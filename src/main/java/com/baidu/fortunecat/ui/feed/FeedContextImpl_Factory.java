/*
 * Lazily creates one FeedContextImpl instance and returns it on every later get call, with get
 * synchronized to guard the first creation.
 */
package com.baidu.fortunecat.ui.feed;

public class FeedContextImpl_Factory {
    private FeedContextImpl_Factory() {
    }

    private static volatile FeedContextImpl instance;

    public static synchronized FeedContextImpl get() {
        if (instance == null) {
            instance = new FeedContextImpl();
        }
        return instance;
    }
}

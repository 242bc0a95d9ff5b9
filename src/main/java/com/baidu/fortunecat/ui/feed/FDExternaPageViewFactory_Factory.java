/*
 * Lazily creates one shared FDExternaPageViewFactory instance and returns it on every get call.
 */
package com.baidu.fortunecat.ui.feed;

/**
 * /创建FDExternaPageView工厂
 */
public class FDExternaPageViewFactory_Factory {
    private FDExternaPageViewFactory_Factory() {
    }

    private static volatile FDExternaPageViewFactory instance;

    /**
     * get is synchronized, so concurrent first calls still construct only one instance.
     */
    public static synchronized FDExternaPageViewFactory get() {
        if (instance == null) {
            instance = new FDExternaPageViewFactory();
        }
        return instance;
    }
}

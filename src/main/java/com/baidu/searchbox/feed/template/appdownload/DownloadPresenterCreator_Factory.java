/*
 * Hands out one shared DownloadPresenterCreator, built on the first get() and returned by every
 * later call.
 */
package com.baidu.searchbox.feed.template.appdownload;

public class DownloadPresenterCreator_Factory {
    private static volatile DownloadPresenterCreator instance = null;

    private DownloadPresenterCreator_Factory() {
    }

    /**
     * Synchronized, so two threads calling first still create only one instance.
     */
    public static synchronized DownloadPresenterCreator get() {
        if (instance == null) {
            instance = new DownloadPresenterCreator();
        }
        return instance;
    }
}

// Stand-in for the feed SDK's debug CSV factory (com.baidu.searchbox.feed.util.csv).
package com.baidu.searchbox.feed.util.csv;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;

/**
 * External files folder, else files folder; lacking both, nothing is written.
 */
public final class FeedCsvProcessorFactory {
    private FeedCsvProcessorFactory() {
    }

    public static FeedCsvProcessor getCsvProcessor(FeedCsvColdConfiguration config, boolean overwrite) {
        Application app = ActivityThread.currentApplication();
        File dir = app == null ? null : app.getExternalFilesDir(null);
        if (dir == null && app != null) {
            dir = app.getFilesDir();
        }
        return new FeedCsvProcessor(dir == null ? null : new File(dir, config.getFileName()), overwrite);
    }
}

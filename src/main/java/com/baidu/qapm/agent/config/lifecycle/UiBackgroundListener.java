/*
 * Base component callback that reports the app as backgrounded when its UI is hidden, using a
 * single-thread executor that subclasses share.
 */
package com.baidu.qapm.agent.config.lifecycle;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.baidu.qapm.agent.harvest.NamedThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class UiBackgroundListener implements ComponentCallbacks2 {
    /**
     * We use a single thread executor to process ui events.
     */
    public final ScheduledExecutorService uiExecutor =
            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("UiBackgroundListener"));

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN arrives once the app's UI is no longer shown. The notification
        // runs on uiExecutor after any lifecycle task queued before it.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            Runnable r1 = new Runnable() {
                public void run() {
                    AppState.getInstance().notifyBackgrounded();
                }
            };
            uiExecutor.submit(r1);
        }
    }
}

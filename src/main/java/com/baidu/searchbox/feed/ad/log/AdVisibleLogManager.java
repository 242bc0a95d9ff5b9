package com.baidu.searchbox.feed.ad.log;

import java.util.Vector;

/**
 * The ad visibility watches that run: their task ids, so that a watch stops once its task is
 * taken out.
 */
public final class AdVisibleLogManager {
    public static final Vector<String> mShowTaskRunning = new Vector<>();
    public static final Vector<String> mTwoSecTaskRunning = new Vector<>();

    private AdVisibleLogManager() {
    }

    /** Answers a watch's questions about its task (e.g. the video's play position) and hears that it stopped. */
    public interface IAdVisibleListener<T> {
        T onHandleEvent(String taskId);

        void onMonitorStop(String taskId);
    }
}

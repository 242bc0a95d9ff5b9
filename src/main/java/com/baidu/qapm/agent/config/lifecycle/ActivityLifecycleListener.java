/*
 * Follows activity lifecycle callbacks to tell when the app moves between foreground and
 * background, and counts app-use sessions. resumedFlag is set on resume and cleared by the other
 * callbacks, so onActivityStopped sees true only if another activity resumed after this one
 * paused. A false flag there means nothing is visible, and a flush plus background notification is
 * queued. Foreground and background notifications both go through the inherited single-thread
 * uiExecutor, so they reach AppState in the order the callbacks arrived.
 */
package com.baidu.qapm.agent.config.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.qapm.agent.AgentConstants;
import com.baidu.qapm.agent.harvest.AppLifeTracker;
import com.baidu.qapm.agent.util.Logger;
import com.baidu.searchbox.performance.speed.launcher.NetworkRequestScheduler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @ClassName: ActivityLifecycleListener
 * @Description: activity manager.
 */
public class ActivityLifecycleListener extends UiBackgroundListener implements
        Application.ActivityLifecycleCallbacks {

    private AtomicBoolean resumedFlag = new AtomicBoolean(false);

    /**
     * Static, so once any activity has resumed in the process, later pauses record the last-used
     * time.
     */
    private static boolean hasResumed = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.logDebug("【ActivityLifecycleListener.onActivityCreated】");
        resumedFlag.set(false);

        AgentConstants.currentActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.logDebug("【ActivityLifecycleListener.onActivityStarted】");
        resumedFlag.set(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.logDebug("【ActivityLifecycleListener.onActivityResumed】");
        resumedFlag.set(true);
        hasResumed = true;

        Runnable r1 = new Runnable() {
            public void run() {
                AppState.getInstance().notifyForegrounded();
            }
        };
        uiExecutor.submit(r1);

        // 应用活动记录
        long nowTime = System.currentTimeMillis();
        AgentConstants.currentActivityName = activity.getClass().getName();

        // A resume more than 30 s after the last recorded pause counts as a new use. A pause at
        // t=0 followed by a resume at t=45000 ms increments the count and uploads on a separate
        // scheduler thread, while a resume at t=10000 ms does neither.
        if (System.currentTimeMillis() - AppLifeTracker.getInstance().getLastUsedTime() > 30000L) {
            AppLifeTracker.getInstance().incrementUsedCount();
            Logger.logWarn("generate dataSource thread to upload applife!");

            NetworkRequestScheduler.execute(new Runnable() {
                public void run() {
                    AppLifeTracker.getInstance().uploadAppLife();
                    Logger.logDebug("---->>Run applife Runnable");
                }
            }, "Xray-Applife");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.logDebug("【ActivityLifecycleListener.onActivityPaused】");
        resumedFlag.set(false);

        // Pauses before any resume leave lastUsedTime untouched.
        if (hasResumed) {
            AppLifeTracker.getInstance().setLastUsedTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.logDebug("【ActivityLifecycleListener.onActivityStopped】");
        // Example: A pauses (false), B is created, started and resumed (true), then A stops and
        // sees true, so nothing is reported. Pressing home pauses and stops A with nothing resumed
        // in between, so the queues are flushed and backgrounding is reported.
        boolean resumedTemp = resumedFlag.get();
        if (!resumedTemp) { // switchToBackground
            resumedFlag.set(false);
            Runnable r2 = new Runnable() {
                public void run() {
                    // Flush errors are caught inside the task, so notifyBackgrounded still runs
                    // after a failed flush.
                    try {
                        AppLifeTracker.getInstance().getTaskQueue().insertNow();
                        AppLifeTracker.getInstance().getOtherQueue().insertNow();
                        AppLifeTracker.getInstance().saveNetRequestCount();
                        AppLifeTracker.getInstance().saveErrorCount();
                    } catch (Exception e) {
                        Logger.logError("Destroyed insertNow Error!!!", e);
                    }
                    AppState.getInstance().notifyBackgrounded();
                }
            };
            uiExecutor.submit(r2);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.logDebug("【ActivityLifecycleListener.onActivityDestroyed】");
        resumedFlag.set(false);
    }

    public void onTrimMemory(int level) {
        Logger.logDebug("ActivityLifecycleListener.onTrimMemory level: " + level);
        // Hidden UI clears the flag before the parent queues its background notification.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            resumedFlag.set(false);
        }
        super.onTrimMemory(level);
    }


}

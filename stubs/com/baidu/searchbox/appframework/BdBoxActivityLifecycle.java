// Stand-in for the app framework's BdBoxActivityLifecycle: follows the app's activities (registered
// by AppRuntimeInit when the Application attaches) and posts a BackForegroundEvent through
// EventBusWrapper when the app goes to the back or comes to the front.
package com.baidu.searchbox.appframework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.android.app.event.EventBusWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BdBoxActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /** A lifecycle that a module may hand to the framework. */
    public interface IActivityLifecycle {
    }

    public static class BackForegroundEvent {
        public final boolean isForeground;

        public BackForegroundEvent(boolean isForeground) {
            this.isForeground = isForeground;
        }
    }

    private static final BdBoxActivityLifecycle INSTANCE = new BdBoxActivityLifecycle();
    private static Application sRegistered;

    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();
    private int mStarted;

    public static synchronized void register(Application application) {
        if (sRegistered != application && application != null) {
            sRegistered = application; // a new Application (in tests, each test's) starts with no activities
            synchronized (INSTANCE) {
                INSTANCE.mActivities.clear();
                INSTANCE.mStarted = 0;
            }
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    static BdBoxActivityLifecycle get() {
        return INSTANCE;
    }

    synchronized Activity topActivity() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    synchronized int activityCount() {
        int n = 0;
        for (WeakReference<Activity> ref : mActivities) {
            if (ref.get() != null) {
                n++;
            }
        }
        return n;
    }

    synchronized boolean isForeground() {
        return mStarted > 0;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean toFront;
        synchronized (this) {
            toFront = mStarted++ == 0;
        }
        if (toFront) {
            EventBusWrapper.post(new BackForegroundEvent(true));
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).get() == activity) {
                mActivities.add(mActivities.remove(i));
                return;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean toBack;
        synchronized (this) {
            toBack = mStarted > 0 && --mStarted == 0;
        }
        if (toBack) {
            EventBusWrapper.post(new BackForegroundEvent(false));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (a == null || a == activity) {
                mActivities.remove(i);
            }
        }
    }
}

/*
 * Tracks whether the app is in the foreground by counting started activities through one lifecycle
 * callback registered on the Application, and forwards foreground, background, create and destroy
 * events to a single listener. getInstance hands out the shared helper; register stores the
 * listener and attaches mCallback, and unRegister detaches it. The started count lives inside the
 * callback object, so it persists across unregister and register calls.
 */
package com.baidu.fortunecat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppFrontBackHelper {
    private static volatile AppFrontBackHelper mInstance;
    /**
     * Set to true when the started count drops to zero and to false when it rises to one; callers
     * read it directly.
     */
    public boolean mIsBack = false;
    private AppStatusListener mListner;
    public Application.ActivityLifecycleCallbacks mCallback = new Application.ActivityLifecycleCallbacks() {
        // Number of activities between onStart and onStop. Going from activity A to B starts B
        // (count 2) before A stops (count 1), so an in-app transition fires neither onBack nor
        // onFront.
        public int activityStartCount = 0;

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                Bundle outState) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            if (activityStartCount == 0) {
                // 应用退到后台
                mIsBack = true;
                if (mListner != null) {
                    mListner.onBack();
                }
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            if (activityStartCount == 1) {
                mIsBack = false;
                if (mListner != null) {
                    mListner.onFront();
                }
            }

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mListner != null) {
                mListner.onDestroy(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (mListner != null) {
                mListner.onCreate(activity);
            }
        }
    };

    private AppFrontBackHelper() {

    }

    public static AppFrontBackHelper getInstance() {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // other threads once it is assigned, and the second check stops two threads from both
        // creating one.
        if (mInstance == null) {
            synchronized (AppFrontBackHelper.class) {
                if (mInstance == null) {
                    mInstance = new AppFrontBackHelper();
                }
            }
        }
        return mInstance;
    }

    public void register(Application application, AppStatusListener listener) {
        if (application == null) {
            return;
        }
        // The listener is replaced, not added to, so only the most recently registered one
        // receives events.
        mListner = listener;
        // Unregistering first keeps the same callback from being added twice on a repeated
        // register call, which would count every start and stop twice.
        application.unregisterActivityLifecycleCallbacks(mCallback);
        application.registerActivityLifecycleCallbacks(mCallback);
    }

    public void unRegister(Application application) {
        if (application == null) {
            return;
        }
        application.unregisterActivityLifecycleCallbacks(mCallback);

    }

    public interface AppStatusListener {
        void onFront();

        void onBack();

        void onCreate(Activity activity);

        void onDestroy(Activity activity);
    }
}

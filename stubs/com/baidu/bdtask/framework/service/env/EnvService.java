// Stand-in for the task SDK's environment service (com.baidu.bdtask.framework.service.env): the host's context, its
// version and the activity in front (followed through the application's activity callbacks).
package com.baidu.bdtask.framework.service.env;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class EnvService {
    private final Context appContext;
    private final String appVersion;
    private final TaskEnv taskEnv;
    private WeakReference<Activity> curActivity;

    public EnvService(Context context, String appVersion, TaskEnv taskEnv) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appVersion = appVersion == null ? "" : appVersion;
        this.taskEnv = taskEnv;
        if (context instanceof Activity) {
            curActivity = new WeakReference<>((Activity) context);
        }
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                    curActivity = new WeakReference<>(activity);
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                    if (curActivity != null && curActivity.get() == activity) {
                        curActivity = null;
                    }
                }
            });
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public Activity getCurActivity() {
        return curActivity == null ? null : curActivity.get();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public TaskEnv getTaskEnv() {
        return taskEnv;
    }
}

/*
 * Keeps one process-wide list of activities so they can all be closed together. Callers add an
 * activity when it opens and remove it when it leaves. finisAll calls finish on every activity
 * still in the list, in the order they were added.
 */
package com.baidu.ugc.ui.manager;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityListManager {

    private static ActivityListManager mManager;

    /**
     * The list is static, so it is shared no matter how the manager is reached.
     */
    private static LinkedList<Activity> sActivityList = new LinkedList<Activity>();

    private ActivityListManager() {

    }

    public static ActivityListManager getInstance() {
        if (mManager == null) {
            synchronized (ActivityListManager.class) {
                if (mManager == null) {
                    mManager = new ActivityListManager();
                }
            }
        }
        return mManager;
    }

    /**
     * 添加活动页面
     */
    public void addActivity(Activity activity) {
        if (sActivityList != null) {
            sActivityList.add(activity);
        }
    }

    /**
     * 关闭所有页面
     */
    public void finisAll() {
        // Entries are not removed here; they leave the list only through removeActivity.
        for (Activity activity : sActivityList) {
            activity.finish();
        }
    }

    /**
     * 删除离开的活动页面
     */
    public void removeActivity(Activity activity) {
        if (sActivityList != null) {
            sActivityList.remove(activity);
        }
    }

}

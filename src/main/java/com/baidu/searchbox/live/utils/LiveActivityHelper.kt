/*
 * Tracks live activities through weak references, so a registered activity can still be garbage
 * collected. Cleared references are pruned on each destroy and on each count.
 */
package com.baidu.searchbox.live.utils

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 记录当前存活的直播页面 (LiveBaseActivity 在创建、销毁时登记)。
 */
object LiveActivityHelper {
    private val activities = mutableListOf<WeakReference<Activity>>()

    @JvmStatic
    @Synchronized
    fun onCreate(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    @JvmStatic
    @Synchronized
    fun onDestroy(activity: Activity) {
        // Removes every entry for that activity, so a double onCreate is undone by one onDestroy.
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    /** 是否只剩一个 (或没有) 直播页面。 */
    @JvmStatic
    @Synchronized
    fun isOnlyOneLiveActivity(): Boolean {
        activities.removeAll { it.get() == null }
        return activities.size <= 1
    }
}

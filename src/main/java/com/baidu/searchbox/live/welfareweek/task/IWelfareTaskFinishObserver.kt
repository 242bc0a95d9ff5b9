/*
 * Callback through which WelfareWeekTaskManager reports a finished welfare task with its config.
 */
package com.baidu.searchbox.live.welfareweek.task

import com.baidu.searchbox.live.welfareweek.utils.LiveWelfareWeekUtil

/**
 * 任务完成观察者
 */
interface IWelfareTaskFinishObserver {
    fun onTaskFinish(liveWelfareConfig: LiveWelfareWeekUtil.LiveWelfareWeekBean?)
}

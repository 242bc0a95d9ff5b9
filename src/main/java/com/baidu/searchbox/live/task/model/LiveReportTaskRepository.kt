/*
 * Sends a task report to the live task report endpoint and gives the outcome to the caller as a
 * Result of TaskBean. The task id, type and value become string parameters, and any null is sent
 * as an empty string. Only a successful response is parsed. A parsed bean becomes Success, and
 * anything else becomes Error.
 */
package com.baidu.searchbox.live.task.model

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.data.liveTaskReportUrl
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.task.TaskRequester

class LiveReportTaskRepository {

    fun reportTask(taskReportBean: TaskRequester.TaskReportBean, callback: OnDataLoaded<Result<TaskBean>>) {
        val params = mapOf(
            "task_id" to (taskReportBean.taskId ?: ""),
            "action_type" to (taskReportBean.type ?: ""),
            "action_value" to (taskReportBean.value ?: "")
        )

        fetchData(liveTaskReportUrl, params,
            object : LiveNetCallback<TaskBean>() {
                // A null resData becomes Error, whether the response failed or the parse gave
                // null; the code in the message reads null when res itself is null.
                override fun onNetResponse(res: NetResponse?, resData: TaskBean?) {
                    if (resData != null) {
                        callback.onDataLoaded(Result.Success(resData))

                    } else {
                        callback.onDataLoaded(Result.Error(java.lang.Exception("reportTask Invalid, code = ${res?.responseCode}")))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): TaskBean? {
                    if (res != null && res.isSuccessful) {
                        return TaskBeanParser.parse(res.decodedResponseStr ?: "")
                    }
                    return null
                }

            },
            17, 123,
            true
        )
    }
}

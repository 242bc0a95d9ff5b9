/*
 * Fetches task information from the live task endpoint for a task id and source type and returns
 * it as a Result of TaskBean. A null id or source is sent as an empty string. A failed response or
 * a null parse result ends as Error, carrying the response code.
 */
package com.baidu.searchbox.live.task.model

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.data.liveTaskUrl
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.task.TaskRequester

class LiveTaskRepository {
    fun fetchTaskInfo(requestTaskBean: TaskRequester.TaskRequestBean, callback: OnDataLoaded<Result<TaskBean>>) {
        val params = mapOf(
            "task_id" to (requestTaskBean.taskId ?: ""),
            "source_type" to (requestTaskBean.source ?: "")
        )

        fetchData(liveTaskUrl, params, object : LiveNetCallback<TaskBean>() {
            override fun onNetResponse(res: NetResponse?, resData: TaskBean?) {
                if (resData != null) {
                    callback.onDataLoaded(Result.Success(resData))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("fetchTaskInfo Invalid, code = ${res?.responseCode}")))
                }
            }

            override fun onParseResponseInBackground(res: NetResponse?): TaskBean? {

                // A failed or missing response skips parsing and returns null, which the response
                // handler turns into Error.
                if (res != null && res.isSuccessful) {
                    return TaskBeanParser.parse(res.decodedResponseStr ?: "")
                }
                return null
            }

        }, 17, 122, true)
    }
}

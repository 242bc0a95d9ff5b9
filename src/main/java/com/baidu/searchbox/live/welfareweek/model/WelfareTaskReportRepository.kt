/*
 * Posts a welfare task completion report and turns the reply into a WelfareTaskResult. Parsing
 * runs in onParseResponseInBackground, which reads errno at the top level and the display fields
 * under data. onNetResponse then reports success only when the parsed code is 0, and otherwise
 * reports an error that carries the response code.
 */
package com.baidu.searchbox.live.welfareweek.model

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.data.welfareReportUrl
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.welfareweek.utils.LiveWelfareWeekUtil
import org.json.JSONObject

class WelfareTaskReportRepository {

    companion object {
        const val TASK_FIN_ERROR = 0 //任务失败
        const val TASK_FIN_SINGLE = 1 // 单个完成
        const val TASK_FIN_ALL = 2 // 全部完成
        const val TASK_FIN_REPEAT = 3 // 任务重复
    }

    fun reportTaskFinish(roomId: String?, welfareTaskBean: LiveWelfareWeekUtil.LiveWelfareWeekBean?,callback: OnDataLoaded<Result<WelfareTaskResult>>) {
        // With a null bean no request is sent and the callback is never called.
        welfareTaskBean?.let { welfareTaskBean ->
            val map = mapOf<String,String>(
                "activity_name" to (welfareTaskBean.name ?: ""),
                "type" to welfareTaskBean.type.toString(),
                "room_id" to (roomId ?: "")

            )

            fetchData<WelfareTaskResult>(welfareReportUrl,map,object :LiveNetCallback<WelfareTaskResult>(){
                override fun onNetResponse(res: NetResponse?, resData: WelfareTaskResult?) {
                    // Both a null result and a nonzero errno end in Result.Error.
                    if(resData != null && resData.code == 0){
                        // 成功解析
                        callback.onDataLoaded(Result.Success(resData))
                    }else{
                        //失败
                        callback.onDataLoaded(Result.Error(Exception("reportTask Invalid, code = ${res?.responseCode}")))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): WelfareTaskResult? {
                    res?.apply {
                        // Only successful responses are parsed, and the others yield null, which
                        // onNetResponse treats as a failure.
                        when(isSuccessful){
                            true->{
                                val json = JSONObject(decodedResponseStr)

                                val data = json.optJSONObject("data")

                                // When data is absent, isAlert is false and the other data fields
                                // are null. When data is present but lacks is_complete, isComplete
                                // is -1. For example, data {is_alert: 1} gives isAlert true and
                                // isComplete -1.
                                return WelfareTaskResult(
                                    jump = data?.optString("jump_url"),
                                    isAlert = (data?.optInt("is_alert") == 1),
                                    isComplete = data?.optInt("is_complete",-1),
                                    tips = data?.optString("tips_text"),
                                    buttonTxt = data?.optString("button_text"),
                                    code = json.optInt("errno")
                                )
                            }

                            else -> {
                                return null
                            }
                        }
                    }
                    return  null
                }
            }, 17, 133, true, null, 1)
        }
    }

    /**
     * isComplete stays nullable because it is null whenever the reply has no data object.
     */
    data class WelfareTaskResult(
        val jump:String?,
        val isAlert:Boolean,
        val isComplete:Int?,
        val tips: String?,
        val buttonTxt : String?,
        val code:Int
    )
}

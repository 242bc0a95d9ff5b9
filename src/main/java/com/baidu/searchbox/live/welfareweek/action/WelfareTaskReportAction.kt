/*
 * Actions for reporting a welfare task. A begin action carries the room and the task bean. Its
 * outcome comes back as a success action with the parsed result or as an error action, and both
 * keep the same bean.
 */
package com.baidu.searchbox.live.welfareweek.action

import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.welfareweek.model.WelfareTaskReportRepository
import com.baidu.searchbox.live.welfareweek.utils.LiveWelfareWeekUtil

sealed class WelfareTaskReportAction:LiveAction() {

    data class TaskReportBeginAction(var roomId:String?,var taskReportBean: LiveWelfareWeekUtil.LiveWelfareWeekBean?) : WelfareTaskReportAction()
    data class TaskReportSuccessAction(var taskReportBean: LiveWelfareWeekUtil.LiveWelfareWeekBean?, var welfareTaskResult: WelfareTaskReportRepository.WelfareTaskResult) : WelfareTaskReportAction()
    data class TaskReportErrorAction(var taskReportBean: LiveWelfareWeekUtil.LiveWelfareWeekBean?) : WelfareTaskReportAction()

}

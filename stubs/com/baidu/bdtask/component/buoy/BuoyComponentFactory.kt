// Stand-in for the task SDK's buoy factory: makes the click-count ("times") and the stay-time ("timer") buoys.
package com.baidu.bdtask.component.buoy

import com.baidu.bdtask.component.buoy.times.TimesBuoyComponent
import com.baidu.bdtask.component.buoy.timer.TimerBuoyComponent
import com.baidu.bdtask.component.buoy.timer.TimerBuoyViewModel
import com.baidu.bdtask.framework.ui.buoy.BaseBuoyView
import com.baidu.bdtask.model.info.TaskInfo

object BuoyComponentFactory {
    @JvmStatic
    fun createTimesBuoyComponent(
        view: BaseBuoyView<TaskBuoyViewData, TaskBuoyViewModel>,
        viewModel: TaskBuoyViewModel,
        taskInfo: TaskInfo
    ): ITimesBuoyComponent = TimesBuoyComponent(view, viewModel, taskInfo)

    @JvmStatic
    fun createTimerBuoyComponent(
        view: BaseBuoyView<TaskBuoyViewData, TaskBuoyViewModel>,
        viewModel: TimerBuoyViewModel,
        taskInfo: TaskInfo
    ): TimerBuoyComponent = TimerBuoyComponent(view, viewModel, taskInfo)
}

// Stand-in for the task SDK's timer buoy view model: the buoy data of a stay-time task.
package com.baidu.bdtask.component.buoy.timer;

import com.baidu.bdtask.component.buoy.TaskBuoyViewModel;
import com.baidu.bdtask.model.info.TaskInfo;

public class TimerBuoyViewModel extends TaskBuoyViewModel {
    public TimerBuoyViewModel(TaskInfo taskInfo) {
        super(taskInfo);
    }
}

// Stand-in for the task SDK's task callback (com.baidu.bdtask.callbacks): told of a task's new status or of an error.
package com.baidu.bdtask.callbacks;

import com.baidu.bdtask.ctrl.model.TaskStatus;
import com.baidu.bdtask.model.info.TaskInfo;

public interface TaskCallback {
    void onChanged(TaskInfo taskInfo, TaskStatus taskStatus);

    void onError(TaskInfo taskInfo, int errorCode, String errorMsg);
}

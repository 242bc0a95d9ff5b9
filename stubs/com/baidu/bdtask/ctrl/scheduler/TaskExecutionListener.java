// Stand-in for the task SDK's scheduler listener: the outcome of a task's finish request.
package com.baidu.bdtask.ctrl.scheduler;

import com.baidu.bdtask.model.response.TaskResponseData;

public interface TaskExecutionListener {
    void onSuccess(TaskResponseData response);

    void onError(String error, int code);
}

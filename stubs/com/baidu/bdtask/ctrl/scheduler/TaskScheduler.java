// Stand-in for the task SDK's scheduler: runs a completed task's finish request off the main thread. There is no task
// server here, so the request ends with an empty response (code 0) for the task.
package com.baidu.bdtask.ctrl.scheduler;

import com.baidu.bdtask.model.info.TaskInfo;
import com.baidu.bdtask.model.response.TaskResponseData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void execute(TaskInfo taskInfo, TaskExecutionListener listener) {
        EXECUTOR.execute(() -> {
            if (taskInfo == null) {
                listener.onError("no task", 301);
                return;
            }
            listener.onSuccess(new TaskResponseData(0, "", "{\"singleKey\":\"" + taskInfo.getSingleKey() + "\"}"));
        });
    }
}

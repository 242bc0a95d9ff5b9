// Stand-in for the feed SDK's task step (com.baidu.searchbox.feed.util.task): the platform SDK's step
// (com.baidu.android.util.concurrent.task) whose onExecute takes and returns the feed SDK's TaskOperation.
package com.baidu.searchbox.feed.util.task;

public abstract class Task extends com.baidu.android.util.concurrent.task.Task {
    public Task(RunningStatus runningStatus) {
        super(runningStatus);
    }

    public abstract TaskOperation onExecute(TaskOperation taskOperation);

    @Override
    public final TaskOperation onExecute(com.baidu.android.util.concurrent.task.TaskOperation taskOperation) {
        return onExecute((TaskOperation) taskOperation);
    }
}

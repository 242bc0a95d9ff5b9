// Stand-in for the platform SDK's task step (com.baidu.android.util.concurrent.task): a step that runs
// on the UI thread or a worker thread; it returns the operation for the next step, or null to end the chain.
package com.baidu.android.util.concurrent.task;

public abstract class Task {
    public enum RunningStatus {
        UI_THREAD,
        WORK_THREAD
    }

    private final RunningStatus runningStatus;

    public Task(RunningStatus runningStatus) {
        this.runningStatus = runningStatus;
    }

    public RunningStatus getRunningStatus() {
        return runningStatus;
    }

    public abstract TaskOperation onExecute(TaskOperation taskOperation);
}

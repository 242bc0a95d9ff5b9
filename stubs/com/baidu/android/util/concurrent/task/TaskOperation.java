// Stand-in for the platform SDK's task chain data (com.baidu.android.util.concurrent.task): what one
// step hands the next.
package com.baidu.android.util.concurrent.task;

public class TaskOperation {
    private Object[] taskParams;

    public Object[] getTaskParams() {
        return taskParams;
    }

    public void setTaskParams(Object[] taskParams) {
        this.taskParams = taskParams;
    }
}

// Stand-in for the feed SDK's task chain data (com.baidu.searchbox.feed.util.task): what one step hands the next.
package com.baidu.searchbox.feed.util.task;

public class TaskOperation {
    private Object[] taskParams;

    public Object[] getTaskParams() {
        return taskParams;
    }

    public void setTaskParams(Object[] taskParams) {
        this.taskParams = taskParams;
    }
}

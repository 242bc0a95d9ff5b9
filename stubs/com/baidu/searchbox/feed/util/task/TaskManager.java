// Stand-in for the feed SDK's task chain (com.baidu.searchbox.feed.util.task): the platform SDK's chain
// (com.baidu.android.util.concurrent.task), whose first step gets the feed SDK's TaskOperation.
package com.baidu.searchbox.feed.util.task;

public class TaskManager extends com.baidu.android.util.concurrent.task.TaskManager {
    public TaskManager(String name, boolean autoQuit) {
        super(name, autoQuit);
    }

    @Override
    protected TaskOperation newOperation() {
        return new TaskOperation();
    }
}

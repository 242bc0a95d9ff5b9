// Stand-in for the task SDK's register action: puts a task (with its callback and interceptor) into the task store.
package com.baidu.bdtask.ctrl.actions.register;

import com.baidu.bdtask.callbacks.TaskCallback;
import com.baidu.bdtask.ctrl.interceptor.BaseTaskInterceptor;
import com.baidu.bdtask.ctrl.model.TaskStatus;
import com.baidu.bdtask.framework.redux.ReduxAction;
import com.baidu.bdtask.model.info.TaskInfo;

public class RegisterAction implements ReduxAction {
    private final TaskInfo taskInfo;
    private final TaskCallback callback;
    private final BaseTaskInterceptor interceptor;
    private final Integer statusCode;
    private final String statusMsg;

    public RegisterAction(TaskInfo taskInfo, TaskCallback callback, BaseTaskInterceptor interceptor) {
        this(taskInfo, callback, interceptor, null, null);
    }

    public RegisterAction(TaskInfo taskInfo, TaskCallback callback, BaseTaskInterceptor interceptor,
                          Integer statusCode, String statusMsg) {
        this.taskInfo = taskInfo;
        this.callback = callback;
        this.interceptor = interceptor;
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public TaskCallback getCallback() {
        return callback;
    }

    public BaseTaskInterceptor getInterceptor() {
        return interceptor;
    }

    public String getSingleKey() {
        return taskInfo.getSingleKey();
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    @Override
    public int getActionType() {
        return TaskStatus.STATUS_REGISTER;
    }
}

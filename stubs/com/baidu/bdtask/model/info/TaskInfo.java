// Stand-in for the task SDK's task info: the task's key, its action id (the host's event that advances it), whether it
// is a click task, its rule, and the response of its finish request.
package com.baidu.bdtask.model.info;

import com.baidu.bdtask.model.response.TaskResponseData;
import com.baidu.bdtask.model.rule.TaskRule;

public class TaskInfo {
    public static final int ACTION_CLICK = 1;
    public static final int ACTION_VISIT = 2;

    private final String singleKey;
    private final String actionId;
    private final int actionType;
    private final TaskRule taskRule;
    private TaskResponseData response;

    public TaskInfo(String singleKey, String actionId, int actionType, TaskRule taskRule) {
        this.singleKey = singleKey;
        this.actionId = actionId;
        this.actionType = actionType;
        this.taskRule = taskRule;
    }

    public String getSingleKey() {
        return singleKey;
    }

    public String getActionId() {
        return actionId;
    }

    public int getActionType() {
        return actionType;
    }

    public boolean isClickAction() {
        return actionType == ACTION_CLICK;
    }

    public boolean isVisitAction() {
        return actionType == ACTION_VISIT;
    }

    public TaskRule getTaskRule() {
        return taskRule;
    }

    public TaskResponseData getResponse() {
        return response;
    }

    public void setResponse(TaskResponseData response) {
        this.response = response;
    }

    public TaskInfo copy() {
        TaskInfo info = new TaskInfo(singleKey, actionId, actionType, taskRule);
        info.response = response;
        return info;
    }

    public TaskInfo deepCopy() {
        TaskInfo info = new TaskInfo(singleKey, actionId, actionType, taskRule.copy());
        info.response = response == null ? null : response.copy();
        return info;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TaskInfo && singleKey.equals(((TaskInfo) o).singleKey);
    }

    @Override
    public int hashCode() {
        return singleKey.hashCode();
    }

    @Override
    public String toString() {
        return "TaskInfo{singleKey=" + singleKey + ", actionId=" + actionId + ", actionType=" + actionType + "}";
    }
}

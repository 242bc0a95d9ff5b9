// Stand-in for the task SDK's status action: sets a task's status (e.g. unregistered, running) with a code and message.
package com.baidu.bdtask.ctrl.actions.status;

import com.baidu.bdtask.framework.redux.ReduxAction;

public class StatusAction implements ReduxAction {
    private final String singleKey;
    private final int actionType;
    private final Integer statusCode;
    private final String statusMsg;

    public StatusAction(String singleKey, int actionType, Integer statusCode, String statusMsg) {
        this.singleKey = singleKey;
        this.actionType = actionType;
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
    }

    public String getSingleKey() {
        return singleKey;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    @Override
    public int getActionType() {
        return actionType;
    }
}

// Stand-in for the task SDK's click action: one more click done on a click task.
package com.baidu.bdtask.ctrl.actions.dotask.click;

import com.baidu.bdtask.ctrl.model.TaskStatus;
import com.baidu.bdtask.framework.redux.ReduxAction;

public class ClickAction implements ReduxAction {
    private final String singleKey;
    private final String duplicateId;
    private Integer statusCode;
    private String statusMsg;

    public ClickAction(String singleKey, String duplicateId) {
        this.singleKey = singleKey;
        this.duplicateId = duplicateId;
    }

    public String getSingleKey() {
        return singleKey;
    }

    public String getDuplicateId() {
        return duplicateId;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    @Override
    public int getActionType() {
        return TaskStatus.STATUS_CLICK;
    }
}

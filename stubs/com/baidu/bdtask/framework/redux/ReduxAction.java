// Stand-in for the task SDK's redux action (com.baidu.bdtask.framework.redux): what the reducer gets; its type is the task status it sets.
package com.baidu.bdtask.framework.redux;

public interface ReduxAction {
    int getActionType();
}

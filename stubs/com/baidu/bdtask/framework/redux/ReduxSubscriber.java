// Stand-in for the task SDK's redux subscriber (com.baidu.bdtask.framework.redux): told of each new state.
package com.baidu.bdtask.framework.redux;

public interface ReduxSubscriber<T> {
    void onStateChanged(T state);
}

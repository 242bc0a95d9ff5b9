// Stand-in for the task SDK's redux state (com.baidu.bdtask.framework.redux): a state the reducer copies before it changes it.
package com.baidu.bdtask.framework.redux;

public interface ReduxState<T> {
    T copy();
}

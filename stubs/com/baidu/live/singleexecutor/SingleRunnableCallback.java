// Stand-in for the live SDK's single-thread task callback (com.baidu.live.singleexecutor.SingleRunnableCallback):
// receives the task's result on the main thread.
package com.baidu.live.singleexecutor;

public interface SingleRunnableCallback<T> {
    void onReturnDataInUI(T data);
}

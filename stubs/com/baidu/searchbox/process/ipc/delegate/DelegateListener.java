// Stand-in for the IPC SDK's DelegateListener: receives a delegation's result.
package com.baidu.searchbox.process.ipc.delegate;

public interface DelegateListener {
    void onDelegateCallBack(DelegateResult result);
}

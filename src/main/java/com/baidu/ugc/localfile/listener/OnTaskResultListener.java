/*
 * Callback carrying a task's success flag, error text and result object.
 */
package com.baidu.ugc.localfile.listener;

/**
 * 异步任务回调接口
 */
public interface OnTaskResultListener {
    void onResult(boolean ifSuccess, String error, Object result);
}

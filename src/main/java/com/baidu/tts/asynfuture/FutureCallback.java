package com.baidu.tts.asynfuture;

/**
 * FutureService completes on return codes 0 or 1; any other code fails.
 */
public interface FutureCallback<T> {

    /**
     * 成功的时候的一些操作
     * @param result 结果
     * @return 结果码
     */
    int onSuccess(T result);

    /**
     * 失败的时候返回结果
     * @param t 异常
     */
    void onFailure(Exception t);

}

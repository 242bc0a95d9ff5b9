/*
 * Bridges a first-packet FutureTask to an AsynFuture. Each submit call starts a new thread that
 * waits for the task's value, passes it to the callback, and settles the returned future from the
 * callback's code or from the failure seen. submit never runs the task itself.
 */
package com.baidu.tts.asynfuture;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 第一个包异步服务
 */
public class FutureService {
    private final static String TAG = "FutureService";

    public <T> Future<T> submit(final FutureTask<T> future, final FutureCallback callback, final long timeout) {
        final AsynFuture<T> asynFuture = new AsynFuture<T>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    System.currentTimeMillis();
                    // Waits twice the given timeout in milliseconds; for example, a timeout of 500
                    // waits up to 1000 ms before throwing TimeoutException.
                    T result = future.get(timeout * 2, TimeUnit.MILLISECONDS); // 请求第1包超时为timeout的2倍
                    LoggerProxy.d(TAG, "获取第1包时间戳------------------------------------->" + System.currentTimeMillis());
                    if (result != null) {  // 正常OnSuccess结束
                        int code = callback.onSuccess(result);
                        // Codes 0 and 1 both count as success; any other code, such as -1, settles
                        // the future with the decoder error instead.
                        if (code == 0) {
                            asynFuture.done(result);
                        } else if (code == 1) {
                            asynFuture.done(result);
                        } else {
                            asynFuture.addExcept(new Exception("Audio Decoder failed"));
                            asynFuture.exception();
                        }
                    } else {
                        // A null value fails the future without calling onFailure.
                        asynFuture.addExcept(new Exception("First packet is null"));
                        asynFuture.exception();
                    }
                } catch (InterruptedException e) {        // 中断异常
                    // Each catch notifies the callback first, then stores the cause before raising
                    // the flag, so get() rethrows it wrapped in an ExecutionException.
                    callback.onFailure(e);
                    asynFuture.addExcept(e);
                    asynFuture.exception();
                } catch (ExecutionException e) {          // 失败Exception
                    callback.onFailure(e);
                    asynFuture.addExcept(e);
                    asynFuture.exception();
                } catch (TimeoutException e) {
                    callback.onFailure(e);   // 超过设定时间没有返回结果的超时错误
                    asynFuture.addExcept(e);
                    asynFuture.exception();
                    e.printStackTrace();
                }
            }

        }).start();
        // Returned at once, before the worker thread finishes; callers block in get() or isDone().
        return asynFuture;
    }

}

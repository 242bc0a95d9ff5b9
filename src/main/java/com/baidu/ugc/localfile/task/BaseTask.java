/*
 * Base AsyncTask: onPostExecute passes the success flag, error and result fields to the registered
 * OnTaskResultListener, unless cancel() set interrupt.
 */
package com.baidu.ugc.localfile.task;

import android.os.AsyncTask;

import com.baidu.ugc.localfile.listener.OnTaskResultListener;

/**
 * 异步任务基类
 */
public abstract class BaseTask extends AsyncTask<Void, Void, Boolean> {
    public boolean interrupt = false;
    public Object result = null;
    public String error = "test";
    public OnTaskResultListener resultListener = null;

    public BaseTask() {
    }

    public void cancel() {
        super.cancel(true);
        // Setting interrupt makes onPostExecute skip the listener even if it still runs.
        this.interrupt = true;
    }

    public void setOnResultListener(OnTaskResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onPostExecute(Boolean ifSuccess) {
        if (!this.interrupt && resultListener != null) {
            this.resultListener.onResult(ifSuccess, error, result);
        }
    }
}

// Stand-in for the UGC SDK's background task (com.baidu.searchbox.ugc.utils): runs off the main thread and hands its
// success, error and result to the listener, unless it was cancelled.
package com.baidu.searchbox.ugc.utils;

import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask<Void, Void, Boolean> {
    public String error = "";
    public Object result;
    private boolean interrupted;
    private OnTaskResultListener listener;

    public void setOnResultListener(OnTaskResultListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        cancel(true);
        interrupted = true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (!interrupted && listener != null) {
            listener.onResult(success != null && success, error, result);
        }
    }
}

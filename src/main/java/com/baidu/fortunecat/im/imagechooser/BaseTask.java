/*
 * Base AsyncTask whose subclasses do the work and set error and result. When the task finishes,
 * the outcome goes to the listener, unless cancel() has set interrupt first.
 */
package com.baidu.fortunecat.im.imagechooser;

import android.os.AsyncTask;

/**
 * 该文件实现任务的停止，结果的回调。子类实现任务的具体执行
 */
public abstract class BaseTask extends AsyncTask<Void, Void, Boolean> {

	public String error = "";
	public boolean interrupt = false;
	public Object result = null;
	public OnTaskResultListener resultListener = null;

	public void cancel() {
		super.cancel(true);
		interrupt = true;
	}

	public void setOnResultListener(OnTaskResultListener listener) {
		resultListener = listener;
	}

	@Override
	public void onPostExecute(Boolean success) {
		// After cancel(), the listener is skipped, so a destroyed screen is never called back.
		// With no listener set, the outcome is dropped.
		if (!interrupt && resultListener != null) {
			resultListener.onResult(success, error, result);
		}
	}

}

/*
 * A background thread that polls system memory through ActivityManager about once per interval and
 * passes total and available bytes to a listener. start() sets the running flag before the thread
 * begins, and interrupt() clears it, so run() exits after its current pass. The listener is called
 * on this worker thread, not the UI thread.
 */
package com.baidu.ugc.feature.monitor;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryMonitor extends Thread {

	private long mAvailMem;

	private long mTotalMem;

	private long mTimeStart;

	/**
	 * Polling period in milliseconds.
	 */
	private long mTimeInterval = 1000;

	private OnUpdateListener mListener;

	private boolean mRuning;

	private Context mContext;

	public MemoryMonitor(Context context) {
		mContext = context;
	}

	@Override
	public void interrupt() {
		mRuning = false;
		super.interrupt();
	}

	@Override
	public void run() {
		mTimeStart = System.currentTimeMillis();
		long time = System.currentTimeMillis();

		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();

		// start() sets the flag before super.start(), so the first check sees true.
		while (mRuning) {
			am.getMemoryInfo(outInfo);
			long availableMem = outInfo.availMem;
			mAvailMem = availableMem;
			long totalMem = outInfo.totalMem;
			mTotalMem = outInfo.totalMem;

			// Read into a local so a concurrent setUpdateListener cannot swap the listener between
			// the null check and the call.
			OnUpdateListener listener = mListener;
			if (listener != null) {
				listener.onUpdate(totalMem, availableMem);
			}

			// sleep for the rest of the interval
			long sleepTime = mTimeInterval - (System.currentTimeMillis() - time);
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Marks the start of the next pass so each sleep subtracts only that pass's work, e.g.
			// a 30 ms poll sleeps 970 ms.
			time = System.currentTimeMillis();
		}
	}

	public void setUpdateListener(OnUpdateListener listener) {
		mListener = listener;
	}

	@Override
	public synchronized void start() {
		mRuning = true;
		super.start();
	}

	public interface OnUpdateListener {
		void onUpdate(long totalMemeory, long availMemory);
	}
}

/*
 * Wraps a view holding a memory text field and drives the monitor chain: it creates the
 * controller, forwards start, stop and destroy to it, and shows each used-memory reading in that
 * field.
 */
package com.baidu.ugc.feature.monitor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.ugc.R;

public class MemoryMonitorViewer {

	private View mView;
	private Context mContext;
	private TextView mMemoryTv;

	private MemoryMonitorController mControler;

	public MemoryMonitorViewer(Context context, View view) {
	    mContext = context;
		mView = view;
		mControler = new MemoryMonitorController(this);
		mMemoryTv = (TextView) mView.findViewById(R.id.ar_mem_tv);
	}

	/**
	 * Unchecked cast: the caller's expected type decides T, so a wrong type fails with
	 * ClassCastException where the result is used.
	 */
	public <T extends View> T findView(int viewId) {
		return (T) mView.findViewById(viewId);
	}


	public Context getContext() {
	    return mContext;
    }


	public void onDestroy() {
		if(mControler != null) {
			mControler.destroy();
		}
	}

	public void onMomeryUpdate(final long memUsed) {
		// Updates arrive on the monitor thread, so the text change is posted to the view's UI
		// thread.
		mMemoryTv.post(new Runnable() {
			@Override
			public void run() {
				// BYTE_M as maxNum keeps the unit at most M, so 2 GiB used shows as "2048M".
				mMemoryTv.setText(ByteUtils.formatFileSize(memUsed, ByteUtils.BYTE_M, false));
			}
		});
	}

	public void start() {
		if(mControler != null) {
			mControler.start();
		}
	}

	public void stop() {
		if(mControler != null) {
			mControler.stop();
		}
	}



}

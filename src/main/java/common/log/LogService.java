/*
 * A started service with no binding that takes log requests through intents and turns them into
 * delayed flushes. An intent either carries a force-send flag, which schedules three staggered
 * flushes, or carries one JSON event, which is saved on a pool thread and then schedules a flush
 * of the matching queue. MyHandler maps each message code to LogCommit.doForceSendEventLog with a
 * (showLog, realTime) flag pair. A flush that is already pending for a code is not scheduled
 * again, so many saves in a row collapse into one flush per queue.
 */
package common.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import common.db.ThreadPool;
import common.db.ThreadRunnable;
import common.network.HttpCommonParams;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LogService extends Service {
	
	public static final String TAG = "LogService";
	
	private Context mContext;
	private static final int DELAY_TIME = 5000;
    private static final int MSG_CHECK_SENDLOG = 100;
    private static final int MSG_CHECK_SENDREALTIMELOG = 102;
    private static final int MSG_CHECK_SEND_SHOW_LOG = 103;
    
    private final MyHandler mHandler = new MyHandler(this);
	
	/**
	 * Holds the service only weakly, so queued delayed messages do not keep a destroyed service
	 * alive; a message that arrives after the service is collected is dropped.
	 */
	public static class MyHandler extends Handler {
        private final WeakReference<LogService> mThis;

        public MyHandler(LogService elsf) {
            mThis = new WeakReference<LogService>(elsf);
        }

        @Override
        public void handleMessage(Message msg) {
            LogService theService = mThis.get();
            if (theService == null) {
                return;
            }
            // Code 100 flushes with (false, false), code 103 with (true, false) and code 102 with
            // (false, true).
            switch (msg.what) {
                case MSG_CHECK_SENDLOG:
                    LogCommit.doForceSendEventLog(theService,false,false);
                    break;
                case MSG_CHECK_SEND_SHOW_LOG:
                	LogCommit.doForceSendEventLog(theService,true,false);
                	break;
                case MSG_CHECK_SENDREALTIMELOG:
                    LogCommit.doForceSendEventLog(theService,false,true);
                    break;
                default:
                	
                	break;
            }
        }
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Kept for the pool-thread runnable in sendActionLogEvent, which saves events against this
		// context.
		mContext = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null){
			sendActionLogEvent(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void sendActionLogEvent(final Intent forceSendAction){
		if(forceSendAction == null)
			return;
		
		// The presence of the force-send extra alone selects this branch; if its value is false
		// nothing happens, and any JSON extras in the same intent are ignored.
		if (forceSendAction
				.hasExtra(LogConstants.INTENT_FORCESEND_LOG_COMMIT)) {
			boolean isForceSend = forceSendAction.getBooleanExtra(
					LogConstants.INTENT_FORCESEND_LOG_COMMIT, false);
			if (isForceSend) {
				// Only the regular flush is cancelled before re-queuing, so it runs last, at 6 s,
				// after the real-time flush at 2 s and the show flush at 4 s.
				mHandler.removeMessages(MSG_CHECK_SENDLOG);
				HttpCommonParams.resetNetType();
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHECK_SENDREALTIMELOG, null), 2 * 1000);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHECK_SEND_SHOW_LOG, null), 4 * 1000);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHECK_SENDLOG, null), 6 * 1000);
			}
		} else {
			final String logJson = forceSendAction.getStringExtra(LogConstants.INTENT_SEND_LOG_JSON);
			final boolean realTime = forceSendAction.getBooleanExtra(LogConstants.INTENT_SEND_LOG_BY_REAL_TIME, false);
			final boolean showLog = forceSendAction.getBooleanExtra(LogConstants.INTENT_SEND_SHOWOLOG,false);
			// A missing or empty JSON extra means nothing is saved and no flush is scheduled.
			if(TextUtils.isEmpty(logJson)){
				return;
			}
			ThreadPool.get().run(new ThreadRunnable() {
				
				@Override
				public void run() {
					JSONObject json = null;
					// Malformed JSON is dropped without saving and without scheduling a flush.
					try {
						json = new JSONObject(logJson);
						boolean saved = LogCommit.doSaveEventLog(mContext, json,showLog,realTime);
						sendMsg4Log(saved,showLog,realTime);
					} catch (JSONException e) {
						return;
					}
				}
			}, "savelog");
		}
	}
	
	/**
	 * Priority is realTime, then showLog, then regular: realTime=true with showLog=true gives code
	 * 102 after 100 ms. A regular event that was saved waits the cloud-configured cold delay, and
	 * one that was not saved waits 5000 ms.
	 */
	private void sendMsg4Log(final boolean saved, final boolean showLog, final boolean realTime) {
        int checkwhat;
        long delaytime;
        
        if(realTime){//仅发送 realTime=true的日志
        	checkwhat = MSG_CHECK_SENDREALTIMELOG;
        	delaytime = 100;
        }else if(showLog){
        	checkwhat = MSG_CHECK_SEND_SHOW_LOG;
        	delaytime = LogCloudConfig.getLogShowDelayTime();
        }else{
        	checkwhat = MSG_CHECK_SENDLOG;
	        if (saved){
	        	Long dt = LogCloudConfig.getPackageColdDelaytime();
	            delaytime = dt;
	        }else{
	        	delaytime = DELAY_TIME;
	        }
        }
        // Because a code with a pending message is skipped, a later save does not push the flush
        // back, so the first scheduled time wins.
        if (checkwhat != 0
                && !mHandler.hasMessages(checkwhat)) {
        	mHandler.sendMessageDelayed(mHandler.obtainMessage(checkwhat, null), delaytime);
        }
    }
}

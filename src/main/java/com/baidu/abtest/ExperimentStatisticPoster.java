/*
 * Schedules uploads of experiment statistics on the main thread. Callers either report new data or
 * ask for a check. Each report compares the time since the last saved upload with the configured
 * interval, then either sends a force message at once or queues one delayed by the remaining time.
 * While that message waits, a screen-on receiver re-checks the timing. A force message unregisters
 * the receiver and asks the processor to build the upload file; a post message sends any matching
 * files in the cache directory through the data poster.
 */
package com.baidu.abtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.abtest.common.CommUtils;
import com.baidu.abtest.common.FileUtils;
import com.baidu.abtest.common.LogUtils;
import com.baidu.abtest.config.ExperimentConfigSaver;
import com.baidu.abtest.statistic.BackUpFileFilter;
import com.baidu.abtest.statistic.FileFilter;
import com.baidu.abtest.transmite.AuncelDataPoster;

import java.lang.ref.WeakReference;

public class ExperimentStatisticPoster {
    private static final String TAG = "ExperimentStatisticPoster";
    /**
     * These are the only two codes the handler acts on. Each sender keeps at most one pending copy
     * of its code, either by removing earlier copies first or by sending only when none is queued.
     */
    private static final int FORCE_POST_MSG = 602;
    private static final int POST_EVENT_MSG = 601;

    private Context mContext;
    private AuncelDataPoster mAncelDataPoster;
    private EventPostHandler mEventPostHandler;
    /**
     * This flag stops removeScreenOnReceiver from unregistering a receiver that is not registered,
     * which would make unregisterReceiver throw.
     */
    private boolean mIsScreenOnRegister;
    private ScreenOnReceiver mReceiver;
    private StatisticOptions mOptions;
    private ExperimentConfigSaver mConfigSaver;
    private FileFilter mRecordFileFilter;
    private String mUploadDir;
    public ExperimentStatisticPoster(Context context, ExperimentConfigSaver configSaver, StatisticOptions options) {
        this.mContext = context;
        this.mOptions = options;
        this.mConfigSaver = configSaver;
        mIsScreenOnRegister = false;
        // The emptiness check here and the data poster share this one filter instance, so both
        // count the same files as pending uploads.
        mRecordFileFilter = new BackUpFileFilter();
        mAncelDataPoster = new AuncelDataPoster(context, options, mRecordFileFilter);
        mAncelDataPoster.setConfigSaver(configSaver);
        // The handler runs on the main looper, so every force or post step runs on the main
        // thread, whichever thread called the notify methods.
        mUploadDir = CommUtils.getFileCacheDir(mContext).getAbsolutePath();        mEventPostHandler = new EventPostHandler(this, Looper.getMainLooper());
        mReceiver = new ScreenOnReceiver();
    }

    private void addScreenOnRecevier() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Only notifyHasDataAdded calls this, and only when no force message is queued; the force
        // handler unregisters the receiver again.
        mIsScreenOnRegister = true;
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Returns the milliseconds left until the next upload is due: last upload time plus interval
     * minus now. For example, last upload 1000, interval 500 and now 1200 give 300. Now 1600 gives
     * -100, which every caller treats as due at once.
     */
    private long getUploadDelay() {
        long lastUploadTime = mConfigSaver.getLastUploadTime();
        long currTime = System.currentTimeMillis();
        //初始化
        if (lastUploadTime == CommUtils.LAST_UPLOAD_TIME_DEFAULT) {
            // Saving now the first time makes the first wait a full interval, because the local
            // lastUploadTime also becomes now.
            ExperimentManager.getInstance(mContext).getExpConfigSaver().saveLastUploadTime(currTime);
            lastUploadTime = currTime;
        }

        long uploadInterval = mOptions.getUploadInterval();
        long delay = lastUploadTime + uploadInterval - currTime;
        LogUtils.d(TAG, " lastUpload time: " + lastUploadTime + " upload interval: " + uploadInterval +
                "current Time: " + currTime + " uploadDely: " + delay);
        return delay;
    }

    private void handleForcePostMessage() {
        // The receiver exists only to watch a pending force message, so it is unregistered once
        // that message is handled.
        removeScreenOnReceiver();
        ExperimentManager.getInstance(mContext).getStatisticProcessor().forceUpload();
    }

    private void handlePostEventMessage() {
        // Posting is skipped when the cache directory holds no file that the shared filter
        // accepts.
        boolean isEmpty = FileUtils.isEmptyDir(mUploadDir, mRecordFileFilter);
        LogUtils.d(TAG, "has file to upload, dir = " + mUploadDir + " isEmpty: " + isEmpty);
        if (!isEmpty) {
            mAncelDataPoster.postData(mUploadDir);
        }
    }

    private void handleScreenOn() {
        long uploadDely = getUploadDelay();
        // If the upload is already due, it runs now. Otherwise only a force message that is
        // already queued is moved to the new delay; with none queued, a screen-on schedules
        // nothing.
        if (uploadDely <= 0) {
            notifyForceUpload();
        } else {
            //removes duplicate msg
            if (mEventPostHandler.hasMessages(FORCE_POST_MSG)) {
                mEventPostHandler.removeMessages(FORCE_POST_MSG);
                mEventPostHandler.sendEmptyMessageDelayed(FORCE_POST_MSG, uploadDely);
            }
        }
    }

    private void removeScreenOnReceiver() {
        if (mReceiver != null && mIsScreenOnRegister) {
            mIsScreenOnRegister = false;
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Unlike notifyHasDataAdded, a check that is not yet due posts the existing files right away
     * instead of scheduling a force upload.
     */
    public void notifyCheckUpload() {
        long delay = getUploadDelay();
        if (delay <= 0) {
            notifyForceUpload();
        } else {
            notifyHasFileToUpload();
        }
    }

    public void notifyForceUpload() {
        // Clearing both codes leaves the force message as the only queued work.
        mEventPostHandler.removeMessages(FORCE_POST_MSG);
        mEventPostHandler.removeMessages(POST_EVENT_MSG);
        mEventPostHandler.sendEmptyMessage(FORCE_POST_MSG);
    }

    public void notifyHasDataAdded() {
        long delay = getUploadDelay();
        if (delay <= 0) {
            notifyForceUpload();
        } else {
            // The earliest force message is kept: data added before it fires neither moves it nor
            // registers the receiver again.
            if (!mEventPostHandler.hasMessages(FORCE_POST_MSG)) {
                mEventPostHandler.sendEmptyMessageDelayed(FORCE_POST_MSG, delay);
                addScreenOnRecevier();
            }
        }
    }

    public void notifyHasFileToUpload() {
        // Repeated calls collapse into a single pending post.
        mEventPostHandler.removeMessages(POST_EVENT_MSG);
        Message msg = mEventPostHandler.obtainMessage(POST_EVENT_MSG);
        mEventPostHandler.sendMessage(msg);
    }

    public class ScreenOnReceiver extends BroadcastReceiver {
        private ScreenOnReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d(TAG, " receive action: " + action);
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                handleScreenOn();
            }
        }
    }

    /**
     * The handler is static and holds the poster through a weak reference, so delayed messages do
     * not keep the poster alive. Once the poster is collected, messages are dropped.
     */
    public static class EventPostHandler extends Handler {
        private WeakReference<ExperimentStatisticPoster> mPoster;

        public EventPostHandler(ExperimentStatisticPoster poster, Looper looper) {
            super(looper);
            mPoster = new WeakReference<ExperimentStatisticPoster>(poster);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, " handle message: " + msg.what);
            ExperimentStatisticPoster poster = mPoster.get();
            if (poster == null) {
                return;
            }

            switch (msg.what) {
                case POST_EVENT_MSG: {
                    poster.handlePostEventMessage();
                    break;
                }

                case FORCE_POST_MSG: {
                    poster.handleForcePostMessage();
                    break;
                }

                default :{
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    }
}

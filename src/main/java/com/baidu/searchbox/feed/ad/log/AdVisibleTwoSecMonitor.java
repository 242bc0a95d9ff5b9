/*
 * Decides when a video ad has played for two seconds while visible, then posts its logs. The play
 * position comes from the IAdVisibleListener by task id and is compared with the position stored
 * by initViewState. Wall-clock time since initViewState separates real playback from jumps.
 * startMonitor adds the id to AdVisibleLogManager.mTwoSecTaskRunning and sends message 1 to the
 * inherited handler. shouldStopMonitor ends the run when the id leaves that set or the listener
 * reports -1, and stopMonitor notifies the listener and removes the id.
 */
package com.baidu.searchbox.feed.ad.log;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.event.FeedAdVideoTwoSecMonitorEvent;

public class AdVisibleTwoSecMonitor extends AdVisibleBaseMonitor {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private static final String TAG = "AdVisibleTwoSecMonitor";

    // 监听开始视频时间
    private int mVisibleStartTime = 0;

    // 是视频当前时间
    private int mVisibleEndTime = 0;

    // 监听的初始化时间
    private long mInitTime = 0;

    private AdVisibleSimpleModel mVisibleModel;

    /**
     * Supplies the current play position for a task id and receives onMonitorStop; a position of
     * -1 makes shouldStopMonitor end the run.
     */
    private AdVisibleLogManager.IAdVisibleListener<Integer> mAdVisibleListener;

    public AdVisibleTwoSecMonitor(View view, AdVisibleSimpleModel mVisibleModel, AdVisibleLogManager.IAdVisibleListener<Integer> mAdVisibleListener) {
        super(view);
        this.mVisibleModel = mVisibleModel;
        this.mAdVisibleListener = mAdVisibleListener;
        this.mTimeInterval = 500;
    }

    private String getTaskId() {
        return mVisibleModel == null ? "" : mVisibleModel.mTaskId;
    }

    /**
     * 通过视频播放的进度来检测是否 超过 二秒
     */
    @Override
    public boolean checkViewDuration() {

        // 通过获取视频播放来确定广告播放的时间是否超过二秒
        mVisibleEndTime = mAdVisibleListener.onHandleEvent(getTaskId());

        long initTime = System.currentTimeMillis();
        // Math.abs counts backward movement too, so a seek back from 5000 to 2000 gives 3000.
        int visibleDuration = Math.abs(mVisibleEndTime - mVisibleStartTime);
        long intervalDuration = initTime - mInitTime;
        // 2000 in release builds and 5000 in debug, applied both to play progress and to
        // wall-clock time.
        int mTimeThreshold = DEBUG ? 5 * 1000 : 2 * 1000;

        if (DEBUG) {
            Log.d(TAG, "checkViewDuration mVisibleEndTime:" + mVisibleEndTime + "  mVisibleStartTime:" + mVisibleStartTime + "  visibleDuration:" + visibleDuration
                    + "  timeThreshold:" + mTimeThreshold);
        }

        // A jump of at least the threshold in less wall-clock time than the threshold is treated
        // as a seek, which resets the baseline and fails the check. For example, position 1000 to
        // 4000 after 600 ms resets, while the same progress after 2500 ms passes.
        if (visibleDuration >= mTimeThreshold && intervalDuration < mTimeThreshold) {
            initViewState();
            return false;
        } else if (visibleDuration >= mTimeThreshold) {
            return true;
        }

        return false;
    }

    @Override
    public boolean checkViewVisible() {
        View view = mAdViewReference.get();
        if (view == null) {
            return false;
        }

        // Same four conditions as the standard monitor: at least 50 percent of the area, shown,
        // window focus and nonzero alpha.
        boolean isOverMaxArea = calculatePercentage(view) >= 50;
        boolean isShown = view.getVisibility() == View.VISIBLE && view.isShown();
        boolean hasFocus = view.hasWindowFocus();
        boolean isNotTransparent = view.getAlpha() > 0;

        if (DEBUG) {
            Log.d(TAG, "checkViewVisible " + "isOverMaxArea:" + isOverMaxArea + "  isShown:" + isShown + "  hasFocus:" + hasFocus + "  isNotTransparent:" + isNotTransparent);
        }

        return isOverMaxArea && hasFocus && isShown && isNotTransparent;
    }

    @Override
    public void handlePostLog() {

        if (mVisibleModel == null) {
            return;
        }

        // 上报客户端实时曝光
        if (mVisibleModel.mBuilder != null) {
            // Skipped when the model carries no builder; the third-party URLs and the event are
            // still sent.
            Als.postADRealTimeLog(mVisibleModel.mBuilder);
        }

        // 上报第三方监测链接
        if (mVisibleModel.mTwoSecUrl != null && !mVisibleModel.mTwoSecUrl.isEmpty()) {
            // Each URL is sent on its own, and a null or empty list sends none.
            for (String url : mVisibleModel.mTwoSecUrl) {
                Als.sendThirdMonitor(url);
            }
        }

        // The posted event carries only the task id of the video that crossed the threshold.
        FeedAdVideoTwoSecMonitorEvent event = new FeedAdVideoTwoSecMonitorEvent();
        event.mTaskId = getTaskId();
        EventBusWrapper.post(event);
    }

    @Override
    public void initViewState() {
        mInitTime = System.currentTimeMillis();
        // Start and end both take the current position, so the measured duration restarts at zero;
        // a -1 here makes shouldStopMonitor end the run.
        mVisibleStartTime = mVisibleEndTime = mAdVisibleListener.onHandleEvent(getTaskId());
    }

    @Override
    public boolean shouldStopMonitor() {
        if (DEBUG) {
            String model = mVisibleModel == null ? "" : mVisibleModel.mTaskId;
            Log.d(TAG, "shouldStopMonitor mAdVisibleListener:" + (mAdVisibleListener == null) + "  mVisibleModel:" + (mVisibleModel == null)
                    + "  mTwoSecTaskRunning:" + (!AdVisibleLogManager.mTwoSecTaskRunning.contains(getTaskId())) + "  mVisibleStartTime:" + mVisibleStartTime
                    + "  mVisibleEndTime:" + mVisibleEndTime + "  mTaskId:" + model);
        }
        // Any missing collaborator, an id gone from the shared set, or a -1 position on either
        // side stops the monitor.
        return mAdVisibleListener == null || mVisibleModel == null || !AdVisibleLogManager.mTwoSecTaskRunning.contains(getTaskId())
                || -1 == mVisibleEndTime || -1 == mVisibleStartTime;
    }

    @Override
    public boolean startMonitor() {

        View view = mAdViewReference.get();
        if (view == null || mAdVisibleListener == null || mVisibleModel == null || TextUtils.isEmpty(getTaskId())) {
            return false;
        }

        // The id enters the shared set before the baseline is read and the first message is sent,
        // since a missing id counts as stop.
        AdVisibleLogManager.mTwoSecTaskRunning.add(getTaskId());
        initViewState();
        mHandler.sendEmptyMessage(1);

        if (DEBUG) {
            Log.d(TAG, "startMonitor add " + getTaskId());
        }

        return true;
    }

    @Override
    public void stopMonitor() {

        if (mAdVisibleListener != null) {
            // The listener is told of the stop before the id leaves the shared set.
            mAdVisibleListener.onMonitorStop(getTaskId());
        }

        AdVisibleLogManager.mTwoSecTaskRunning.removeElement(getTaskId());
    }
}

/*
 * Decides when a feed ad view counts as a visible impression, then posts that log. startMonitor
 * registers the model id in AdVisibleLogManager.mShowTaskRunning, resets the start time and sends
 * message 1 to the inherited handler. checkViewVisible tests area, visibility, window focus and
 * alpha, and checkViewDuration tests the time since initViewState. shouldStopMonitor ends the run
 * once the model is collected or its id leaves the shared set, which stopMonitor does.
 */
package com.baidu.searchbox.feed.ad.log;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.ad.util.FeedAdUtil;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.net.ADRequester;

import java.lang.ref.WeakReference;

public class AdVisibleStandardMonitor extends AdVisibleBaseMonitor {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private static final String TAG = "AdVisibleStdMonitor";

    private long mVisibleStartTime = 0;

    private long mVisibleEndTime = 0;

    /**
     * Held weakly so the monitor does not keep the feed model alive; each method re-reads it and
     * treats a cleared reference as no model.
     */
    private WeakReference<FeedBaseModel> mAdModelReference;

    public AdVisibleStandardMonitor(View view, FeedBaseModel mAdModel) {
        super(view);
        this.mAdModelReference = new WeakReference<>(mAdModel);
        this.mTimeInterval = 100;
    }

    private String getTaskId(FeedBaseModel model) {
        // A collected model yields the empty id, so the set lookups and the removal below then use
        // "".
        return model == null ? "" : model.id;
    }

    /**
     * 当曝光时间大于 1000ms的时候认为一个广告View可以被记录为显示
     */
    @Override
    public boolean checkViewDuration() {

        // Stores the end time as a side effect. The result is true once at least 1000 ms (5000 ms
        // in debug builds) have passed since initViewState: start 0 and now 800 gives false, and
        // now 1000 gives true.
        mVisibleEndTime = System.currentTimeMillis();
        return mVisibleEndTime - mVisibleStartTime >= (DEBUG ? 5 * 1000 : 1000);
    }

    /**
     * 当View显示面积超过50%，并且可以获得焦点且不透明才算曝光成功
     */
    @Override
    public boolean checkViewVisible() {
        View view = mAdViewReference.get();
        if (view == null) {
            return false;
        }

        // All four conditions must hold, so an area of 49 percent fails even when the view is
        // focused and opaque.
        boolean isOverMaxArea = calculatePercentage(view) >= 50;
        boolean isShown = view.getVisibility() == View.VISIBLE && view.isShown();
        boolean hasFocus = view.hasWindowFocus();
        boolean isNotTransparent = view.getAlpha() > 0;

        return isOverMaxArea && hasFocus && isShown && isNotTransparent;
    }

    @Override
    public void handlePostLog() {

        FeedBaseModel mAdModel = mAdModelReference.get();
        // Bails out unless FeedAdUtil.isAdExtNotNull accepts the model, which guards the
        // data.ad.feed.mExtData chain used below.
        if (!FeedAdUtil.isAdExtNotNull(mAdModel)) {
            return;
        }

        Als.Builder builder = new Als.Builder();
        builder.setType(Als.LogType.VISIBLE_SHOW);
        builder.setPage(ADRequester.getAdPageByBusiness(mAdModel.runtimeStatus.business));
        builder.setSboxExtraParam(mAdModel.data.ad.ext);
        Als.postADRealTimeLog(builder);

        ADRequester.adThirdPartyMonitor(mAdModel.data.ad.feed.mExtData, Als.ADActionType.SHOW);

        // Marks the ad as logged and the model as dirty only after both posts have been issued.
        mAdModel.data.ad.feed.mExtData.isPostVisibleLogSuccess = true;
        mAdModel.runtimeStatus.isDirty = true;
    }

    @Override
    public void initViewState() {
        mVisibleStartTime = System.currentTimeMillis();
        mVisibleEndTime = 0;
    }

    @Override
    public boolean shouldStopMonitor() {

        FeedBaseModel mAdModel = mAdModelReference.get();
        if (DEBUG) {
            String model = "null";
            if (mAdModel != null && mAdModel.data != null) {
                model = mAdModel.data.title;
            }
            Log.d(TAG, "shouldStopMonitor:" + (mAdModel == null) + "  mShowTaskRunning:" + (!AdVisibleLogManager.mShowTaskRunning.contains(getTaskId(mAdModel)))
                    + "    mTaskId:" + getTaskId(mAdModel) + "    model:" + model);
        }

        // Stops when the model is collected or its id is no longer in the shared running set, so
        // removing the id anywhere ends this monitor.
        return mAdModel == null || !AdVisibleLogManager.mShowTaskRunning.contains(getTaskId(mAdModel));
    }

    @Override
    public boolean startMonitor() {

        FeedBaseModel mAdModel = mAdModelReference.get();
        View view = mAdViewReference.get();
        if (view == null || !FeedAdUtil.isAdExtNotNull(mAdModel) || TextUtils.isEmpty(mAdModel.id)) {
            return false;
        }

        // The id goes into the shared set before the first message, since shouldStopMonitor treats
        // a missing id as a signal to stop.
        AdVisibleLogManager.mShowTaskRunning.add(getTaskId(mAdModel));
        initViewState();
        mHandler.sendEmptyMessage(1);

        if (DEBUG) {
            Log.d(TAG, "startMonitor add " + getTaskId(mAdModel));
        }

        return true;
    }

    @Override
    public void stopMonitor() {

        FeedBaseModel mAdModel = mAdModelReference.get();
        if (FeedAdUtil.isAdExtNotNull(mAdModel)) {
            // Clears the running flag on the model before the id is dropped from the shared set.
            mAdModel.data.ad.feed.mExtData.isRunningVisibleMonitor = false;
        }

        AdVisibleLogManager.mShowTaskRunning.removeElement(getTaskId(mAdModel));
    }
}

/*
 * Tracks reading time on news detail pages and runs a sequence of timed reward rounds, each shown
 * as a countdown view attached to the current activity. Page lifecycle callbacks are filtered by
 * the page id's prefix. They then create, resume, pause or tear down a per-page record kept in a
 * map keyed by the page object. Scroll events resume the countdown and restart a 10-second
 * inactivity timer that pauses it again. When a round's countdown finishes, completion is reported
 * over HTTP, a coin animation plays, and the next round starts; after the last round, all views
 * are removed 3 seconds later. Round progress is read through OpViewController in the constructor
 * and written back when the last tracked page is destroyed.
 */
package com.baidu.searchbox.feed.widget.floating;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.common.others.url.UrlUtil;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.concurrent.UiThreadUtil;
import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.common.param.CommonUrlParamManager;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.export.IFeedDetailCallbacks;
import com.baidu.searchbox.feed.widget.floating.base.UniversalCountDownTimer;
import com.baidu.searchbox.feed.widget.floating.time.TimerOpData;
import com.baidu.searchbox.feed.widget.floating.time.TimerOpView;
import com.baidu.searchbox.feed.widget.floating.utils.OpViewController;
import com.baidu.searchbox.http.HttpManager;
import com.baidu.searchbox.http.callback.StringResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedOpTimerManager implements IFeedDetailCallbacks {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private static final String TAG = "FeedOpTimerManager";
    private static final String NEWS_PREFIX = "news_";

    /**
     * Inactivity window for mTimeoutTimer: if no scroll arrives within 10000 ms (1 s ticks), the
     * current page's countdown is paused.
     */
    private static final int MAX_STOP_SCROLL_DURATION_MS = 10000;

    // 记录用户本轮已观看的时长
    private long mHasWatchMills = 0;
    /**
     * Id of the page last passed to onResume, read from the bundle's "extra_id". It is sent as
     * "nid" with round reports and checked by onScrollChange.
     */
    private String mCurrentWatchId = "";
    /**
     * When true, onDetailResumed returns before any countdown is started.
     */
    private boolean isUpperLimit = false;
    /**
     * One record per page object. Entries are added in createTimerView and removed in
     * cancelCountDown.
     */
    private Map<Object, CountDownTimerRecord> mCountDownViewMap = new HashMap<>();
    /**
     * Pages in resume order, most recent last; when it empties on destroy, progress is persisted.
     */
    private List<Object> mPageStack = new ArrayList<>();
    /**
     * Consumed once: the next onDetailResumed resets it and skips starting the timer.
     */
    private boolean mIsLoginStatusChanged = false;
    private TimerOpData mTimerOpData;
    // 运营计时任务全部完成
    private boolean allFinished = false;
    private Activity mCurActivity;
    private Object mCurPageObj;
    // 第一次显示提示，固定3s自动消失
    private boolean autoShowFirstTip = false;

    // 10s内未发生滑动，认为用户未进行正常阅读
    private UniversalCountDownTimer mTimeoutTimer =
            new UniversalCountDownTimer(MAX_STOP_SCROLL_DURATION_MS, 1000L)
                    .setStausListener(new UniversalCountDownTimer.StatusListener() {
                        @Override
                        public void onFinish() {
                            if (DEBUG) {
                                Log.d(TAG, "User stopped in 10s");
                            }
                            // Only the current page's view is paused, and its elapsed time is
                            // snapshotted so the next start continues from there.
                            CountDownTimerRecord record = mCountDownViewMap.get(mCurPageObj);
                            if (record != null) {
                                record.mCountDownView.pauseCountDown();
                                recordWatchedMills(record);
                            }
                        }
                    });

    /**
     * Runs once through the holder class, so timer data is read when the singleton is first
     * created.
     */
    private FeedOpTimerManager() {
        readyTimerData();
    }

    public static FeedOpTimerManager getInstance() {
        return FeedGainGoldManagerHolder.sInstance;
    }

    @Override
    public void onCreate(Activity activity, Object page, Bundle bundle) {

    }

    private void cancelAllCountDown() {
        if (DEBUG) {
            Log.d(TAG, "cancelAllCountDown--> size: " + mCountDownViewMap.size());
        }
        // Keys are copied first because cancelCountDown removes map entries while this loop runs.
        Object[] stacks = mCountDownViewMap.keySet().toArray();
        for (Object page : stacks) {
            cancelCountDown(page);
        }
    }

    private void cancelCountDown(Object page) {
        if (DEBUG) {
            Log.d(TAG, "Cancel count down for " + page);
        }
        CountDownTimerRecord record = mCountDownViewMap.get(page);
        if (record == null) {
            return;
        }
        destroyTimerView(record);
        mCountDownViewMap.remove(record.key);
        // The shared timeout timer is cancelled whatever page is cancelled.
        mTimeoutTimer.cancel();
    }

    /**
     * Returns null when no activity is current. The record is put in the map before its view
     * exists, and the view is attached to the activity at the end.
     */
    private CountDownTimerRecord createTimerView(Object key) {
        if (mCurActivity == null) {
            return null;
        }
        if (DEBUG) {
            Log.d(TAG, "create timer view for " + key);
        }
        CountDownTimerRecord timerRecord = new CountDownTimerRecord();
        mCountDownViewMap.put(key, timerRecord);
        timerRecord.key = key;
        timerRecord.mCountDownView = new TimerOpView(mCurActivity);
        timerRecord.mCountDownView.setStatusListener(new UniversalCountDownTimer.StatusListener() {

            @Override
            public void onFinish() {
                if (DEBUG) {
                    Log.d(TAG, "onFinish");
                }
                // Marks the round as fully watched, so progress saved before dispatchNext runs
                // counts this round as complete.
                mHasWatchMills = mTimerOpData.pickCurrentDuration();
                // Reports the finished round; curIndex is 0-based and becomes a 1-based "round"
                // parameter.
                requestCurrentProgress(mTimerOpData.pickCurrentSuccessUrl(), mTimerOpData.actionId, mTimerOpData.mCurrentIndex);
                // The coin animation plays on the current page's view, and its end triggers
                // dispatchNext to advance or finish the sequence.
                mCountDownViewMap.get(mCurPageObj).mCountDownView.showGainGoldCoin("", new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (DEBUG) {
                            Log.d(TAG, "onAnimationEnd");
                        }
                        dispatchNext();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

        OpViewController.attachOpView(mCurActivity, timerRecord.mCountDownView);
        return timerRecord;
    }

    private void destroyTimerView(@NonNull CountDownTimerRecord record) {
        if (record.mCountDownView == null) {
            return;
        }
        record.mCountDownView.stopCountDown();
        OpViewController.detachOpView(record.mCountDownView);
    }

    /**
     * With totalCount 3: index 0 or 1 satisfies index < 2, so the next round starts with watched
     * time reset to 0. Index 2 takes the else branch and ends the task.
     */
    private void dispatchNext() {
        if (mTimerOpData.mCurrentIndex < mTimerOpData.totalCount - 1 && !allFinished) {
            mTimerOpData.exeNext();
            mHasWatchMills = 0L;
            startCountDown(mCurPageObj);
        } else {
            allFinished = true;
            // The 3000 ms delay lets the finish toast shown below stay visible for its 3 s before
            // all views and stored data are removed.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelAllCountDown();
                    OpViewController.removeOpTimerData();
                }
            }, 3000L);
            CountDownTimerRecord ret = mCountDownViewMap.get(mCurPageObj);
            if (ret != null && ret.mCountDownView != null) {
                ret.mCountDownView.updateFinishToast();
                ret.mCountDownView.autoShowToast3s();
            }

        }
    }

    /**
     * Called on every scroll, so the countdown keeps running only while scrolls arrive at least
     * every 10 s; each call restarts the timeout from zero.
     */
    private void onDetailContentChanged() {
        CountDownTimerRecord record = mCountDownViewMap.get(mCurPageObj);
        if (record != null) {
            record.mCountDownView.resumeCountDown();
            mTimeoutTimer.cancel();
            mTimeoutTimer.start();
        }
    }

    /**
     * The record is looked up before cancelCountDown removes it from the map, so its elapsed time
     * can still be recorded below.
     */
    private void onDetailDestroyed(int type, Object page) {
        if (DEBUG) {
            Log.d(TAG, "onDetailDestroyed--> type: " + type + ", id: " + mCurrentWatchId);
        }
        mPageStack.remove(page);
        CountDownTimerRecord record = mCountDownViewMap.get(page);
        dismissTipForTimer(record);
        cancelCountDown(page);
        if (mPageStack.isEmpty()) {
            // onPause调用先于onDestroy，此处兜底操作
            recordWatchedMills(record);
            mCurActivity = null;
            if (allFinished) {
                OpViewController.removeOpTimerData();
            } else {
                // Saves the current round data plus watched milliseconds so a later session can
                // continue the same round.
                OpViewController.updateOpTimerData(mTimerOpData, mHasWatchMills);
            }
        }
    }

    /**
     * Pausing stops the timeout timer too, so an inactivity timeout cannot fire while the page is
     * in the background.
     */
    private void onDetailPaused(int type, Object pageObj) {
        if (DEBUG) {
            Log.d(TAG, "onDetailPaused--> type: " + type + ", id: " + mCurrentWatchId);
        }
        CountDownTimerRecord record = mCountDownViewMap.get(pageObj);
        if (record != null) {
            record.mCountDownView.pauseCountDown();
            mTimeoutTimer.cancel();
            recordWatchedMills(record);
        }

    }

    /**
     * Remove-then-add moves the page to the end of the stack without duplicating it.
     */
    private void onDetailResumed(int pageType, Object page) {

        if (DEBUG) {
            Log.d(TAG, "onDetailResumed--> type: " + pageType + ", id: " + mCurrentWatchId);
        }
        mPageStack.remove(page);
        mPageStack.add(page);
        dismissTipForAllTimer();
        // 1. 限流检查失败或登录状态变化时，不开启计时
        if (isUpperLimit || mIsLoginStatusChanged) {
            mIsLoginStatusChanged = false;
            return;
        }
        // 2. 任务已全部完成，直接结束运营任务
        if (allFinished) {
            cancelAllCountDown();
            return;
        }
        // 3. 检查当前page对应的record，然后恢复计时
        if (timerDataSafe()) {
            // Reuses the page's existing record or creates a new view, then restarts the countdown
            // from mHasWatchMills.
            startCountDown(page);
        }
        CountDownTimerRecord ret = mCountDownViewMap.get(page);
        if (ret != null) {
            // The show event is logged whenever this page has a record, including one left from an
            // earlier resume.
            OpViewController.ubcOpViewShow("timer");
        }
    }

    /**
     * Overwrites the shared watched time with this view's elapsed time. Null is a no-op, which
     * onDetailDestroyed relies on when the page had no record.
     */
    private void recordWatchedMills(CountDownTimerRecord record) {
        if (record != null) {
            mHasWatchMills = record.mCountDownView.elapsedTimeMills();
            if (DEBUG) {
                Log.d(TAG, "recordWatchedMills: " + mHasWatchMills);
            }
        }
    }

    private void requestCurrentProgress(String currRoundSuccessApi, String actionId, int curIndex) {
        // Invalid input returns silently without a toast; only the offline case below shows one.
        if (TextUtils.isEmpty(currRoundSuccessApi) || !UrlUtil.isValidUrl(currRoundSuccessApi) || TextUtils.isEmpty(actionId) || curIndex < 0) {
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(FeedRuntime.getAppContext())) {
            UniversalToast.makeText(FeedRuntime.getAppContext(), "网络不给力，请稍候重试").showToast();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("actionId", actionId);
        // For example, curIndex 0 is sent as round=1.
        params.put("round", String.format(Locale.CHINA, "%d", curIndex + 1));
        params.put("nid", mCurrentWatchId);
        String url = UrlUtil.addParam(currRoundSuccessApi, params);
        url = CommonUrlParamManager.getInstance().processUrl(url);
        // Asynchronous GET carrying common URL params and a cookie manager; only failure is shown
        // to the user outside debug builds.
        HttpManager.getDefault(FeedRuntime.getAppContext())
                .getRequest().url(url)
                .cookieManager(FeedRuntime.getFeedContext()
                        .newCookieManagerInstance(false, false))
                .build().executeAsyncOnUIBack(new StringResponseCallback() {
            @Override
            public void onFail(Exception e) {
                UniversalToast.makeText(FeedRuntime.getAppContext(), mTimerOpData.errorTip).showToast();
            }

            @Override
            public void onSuccess(String response, int statusCode) {
                if (DEBUG) {
                    UniversalToast.makeText(FeedRuntime.getAppContext(), "当前轮完成反馈成功").showToast();
                }
            }
        });

    }

    /**
     * Passes the round's full duration and the milliseconds already watched, so a resumed round
     * continues instead of starting over.
     */
    private void startCountDown(Object key) {
        if (DEBUG) {
            Log.d(TAG, "start count down for " + key + ", mHasWatchMills: " + mHasWatchMills);
        }
        CountDownTimerRecord record = mCountDownViewMap.get(key);
        if (record == null) {
            record = createTimerView(key);
        }
        if (record == null) {
            return;
        }
        record.mCountDownView.bindData(mTimerOpData);
        record.mCountDownView.updateUI(mTimerOpData.mCurrentIndex);
        record.mCountDownView.startCountDown(mTimerOpData.pickCurrentDuration(), mHasWatchMills);
        // The first-round tip is shown only once, on the first start after readyTimerData found no
        // started round.
        if (autoShowFirstTip) {
            autoShowFirstTip = false;
            record.mCountDownView.autoShowToast3s();
        }
        // Every start also restarts the inactivity window.
        mTimeoutTimer.cancel();
        mTimeoutTimer.start();
    }

    private boolean timerDataSafe() {
        return mTimerOpData != null && mTimerOpData.isValidate();
    }

    /**
     * Keys are copied to an array before iterating, as in cancelAllCountDown.
     */
    public void dismissTipForAllTimer() {
        if (DEBUG) {
            Log.d(TAG, "dismissTipForAllTimer--> " + mCountDownViewMap.size());
        }
        Object[] stacks = mCountDownViewMap.keySet().toArray();
        for (Object page : stacks) {
            dismissTipForTimer(mCountDownViewMap.get(page));
        }
    }

    public void dismissTipForTimer(@Nullable CountDownTimerRecord record) {
        if (record != null && record.mCountDownView != null) {
            record.mCountDownView.goneToastView();
        }
    }

    @Override
    public void onStart(Activity activity, Object page, Bundle bundle) {
    }

    @Override
    public void onResume(Activity activity, Object pageObj, Bundle bundle) {
        // The current page and activity are updated before the news-id filter, so a non-news page
        // also becomes current.
        mCurPageObj = pageObj;
        mCurActivity = activity;
        int pageType = 0;
        String nid = "";
        if (bundle != null) {
            nid = bundle.getString("extra_id", "");
            pageType = bundle.getInt("extra_page_type", 0);
        }
        mCurrentWatchId = nid;
        if (!isNews(nid) || pageObj == null) {
            return;
        }
        // When offline, this page's countdown and view are torn down rather than paused.
        if (!NetWorkUtils.isNetworkConnected(FeedRuntime.getAppContext())) {
            cancelCountDown(pageObj);
        } else {
            onDetailResumed(pageType, pageObj);
        }
    }

    @Override
    public void onPause(Activity activity, Object pageObj, Bundle bundle) {
        int pageType = 0;
        String nid = "";
        if (bundle != null) {
            nid = bundle.getString("extra_id", "");
            pageType = bundle.getInt("extra_page_type", 0);
        }
        if (!isNews(nid) || pageObj == null) {
            return;
        }
        onDetailPaused(pageType, pageObj);
    }

    @Override
    public void onStop(Activity activity, Object pageObj, Bundle bundle) {

    }

    @Override
    public void onDestroy(Activity activity, Object pageObj, Bundle bundle) {

        int pageType = 0;
        String nid = "";
        if (bundle != null) {
            nid = bundle.getString("extra_id", "");
            pageType = bundle.getInt("extra_page_type", 0);
        }
        if (!isNews(nid) || pageObj == null) {
            if (activity == mCurActivity) {
                mCurActivity = null;
            }
            return;
        }
        onDetailDestroyed(pageType, pageObj);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Object pageObj, Configuration newConfig, Bundle bundle) {
        CountDownTimerRecord record = mCountDownViewMap.get(pageObj);
        if (record == null || record.mCountDownView == null) {
            return;
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY, Bundle bundle) {
        if (isNews(mCurrentWatchId)) {
            onDetailContentChanged();
        }
    }

    /**
     * A page counts as news only when its id has the "news_" prefix; null and empty ids do not.
     */
    private boolean isNews(String nid) {
        return nid != null && nid.startsWith(NEWS_PREFIX);
    }

    /**
     * A negative mCurrentIndex means no round has started yet: it becomes round 0 and the first
     * tip is flagged. allFinished is reset even when the data is invalid.
     */
    public void readyTimerData() {
        mTimerOpData = OpViewController.getOpTimerData();
        if (timerDataSafe()) {
            mHasWatchMills = mTimerOpData.mCurrentRoundWatched;
            if (mTimerOpData.mCurrentIndex < 0) {
                autoShowFirstTip = true;
                mTimerOpData.mCurrentIndex = 0;
            }
        }
        allFinished = false;
    }

    /**
     * Pairs a page key with its countdown view; the key is kept so cancelCountDown can remove the
     * entry.
     */
    public static class CountDownTimerRecord {
        public Object key;
        public TimerOpView mCountDownView;

        private CountDownTimerRecord() {
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class FeedGainGoldManagerHolder {
        private static final FeedOpTimerManager sInstance = new FeedOpTimerManager();

        private FeedGainGoldManagerHolder() {
        }
    }
}

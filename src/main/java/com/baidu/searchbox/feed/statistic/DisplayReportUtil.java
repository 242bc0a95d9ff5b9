/*
 * Records which feed items were shown and uploads them as JSON display reports, and also sends
 * single ad display and ad duration reports. reportFeedDisplay passes a one-time stick-top check,
 * a minimum interval, a network check and a busy flag, then runs reportFeedDisplayAction on an
 * RxJava IO thread. That method filters items through a ReportStrategy, builds one JSON entry per
 * item and sends batches. Each batch goes to UBC event 1064 and, when enabled, gzipped to the
 * display URL; a failed upload marks items unrecorded again. The feed path and the single ad path
 * share one busy flag.
 */
package com.baidu.searchbox.feed.statistic;

import android.text.TextUtils;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.android.util.io.GZIP;
import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.config.FeedUrlConfig;
import com.baidu.searchbox.feed.controller.FeedDataReportUtils;
import com.baidu.searchbox.feed.controller.FeedPolicy;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedRuntimeStatus;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.feed.tab.interaction.IFeedAdapter;
import com.baidu.searchbox.feed.util.FeedSessionManager;
import com.baidu.searchbox.feed.util.LogEx;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DisplayReportUtil {
    /**
     * Gates the debug logging and the channel suffix added to the log tag.
     */
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    /**
     * The two-argument reportSegmentData sends this value as "from", rewriting "feed" to "index".
     */
    public String mFrom = "feed";
    private final String mChannelId;
    private ReportStrategy mReportStrategy;
    private String mTag = "DisplayReport";

    /**
     * The check time is set on each reportFeedDisplay call that gets past the stick-top test, but
     * the report time only when a report task actually starts; their difference drives the
     * interval gate.
     */
    private long lastCheckReportedTimeStamp = 0;
    private long lastReportTimeStamp = 0;
    /**
     * Volatile so that a limit changed through updateDisplayFeedbackLimit is seen by the batching
     * loop running on the IO thread.
     */
    private volatile int displayFeedbackLimit = FeedPolicy.getDisplayFeedbackLimit();
    /**
     * Compared directly with differences of System.currentTimeMillis, so it is in milliseconds.
     */
    private long reportTimeInterval ;
    private IFeedAdapter mFeedAdapter = null;
    /**
     * Busy flags, set before a report task is subscribed and cleared in onCompleted or onError;
     * while one is false, new requests on that path are dropped.
     */
    private boolean mLastReportTaskFinished = true;
    private boolean mLastAdReportTaskFinished = true;

    /**
     * Static, so the stick-top report happens at most once per process across all instances and
     * channels.
     */
    private static boolean hasReportedStickTopState = false;

    public DisplayReportUtil(String channelId) {
        mChannelId = channelId;
        reportTimeInterval = FeedPolicy.getScrollFeedbackInterval();
        if (DEBUG) {
            mTag = mTag + "_" + channelId;
        }
    }

    private long calculateTimeInterval() {
        // Example: last report at 10000 and check at 12000 give 2000; the initial value of 0 makes
        // the first check pass any interval.
        return lastCheckReportedTimeStamp - lastReportTimeStamp;
    }

    /**
     * pos is the item's index in the whole list passed to reportFeedDisplayAction, and ext is
     * written only when the model has feedback.
     */
    private JSONObject createReportJson(FeedBaseModel feedModel, int position) {
        JSONObject object = new JSONObject();
        try {
            FeedRuntimeStatus runtimeStatus = feedModel.runtimeStatus;
            object.put("id", TextUtils.isEmpty(feedModel.id) ? "" : feedModel.id);
            if (feedModel.feedback != null) {
                object.put("ext", !TextUtils.isEmpty(feedModel.feedback.ext) ? feedModel.feedback.ext : "");
            }
            object.put("pos", position);
            object.put("timestamp", runtimeStatus.displayTimestamp);
            /* Add CommonExt */
            JSONObject jobCommentExt = new JSONObject();
            jobCommentExt.put("height", runtimeStatus.viewHeight);
            if (runtimeStatus.isDisplayedOnce) {
                // showDur is treated as milliseconds: if showDur and attachTime are both 0 the
                // duration stays 0. Otherwise it takes the larger of showDur and the time since
                // attachTime, then converts to seconds rounded half-up to 2 decimals. Example:
                // showDur 1234 with attachTime 0 gives 1.23; attachTime 5000 ms ago gives 5.0.
                double ms = runtimeStatus.showDur;
                if (ms == 0 && runtimeStatus.attachTime == 0) {
                    ms = 0;
                }else{
                    if (runtimeStatus.attachTime != 0) {
                        ms = Math.max(ms, System.currentTimeMillis() - runtimeStatus.attachTime);
                    }
                    ms = new BigDecimal(ms / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
                // show_dur and show_ht are written only when both are positive, so an item with no
                // measured duration or height carries just "height" in c_ext.
                if (ms > 0 && runtimeStatus.showHt > 0) {
                    jobCommentExt.put("show_dur", ms);
                    jobCommentExt.put("show_ht", runtimeStatus.showHt);
                } else {
                    if (DEBUG) {
                        LogEx.debug(mTag, "wrong data:" + feedModel.id + " show_dur:" + ms + " show_ht:" + runtimeStatus.showHt);
                    }
                }
            }
            object.put("c_ext", jobCommentExt);
            /* Add CommonExt end */
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Same payload as createReportJson, but id and ext come from the caller, and ext is always
     * written, as an empty string when it is empty.
     */
    private JSONObject createSubViewReportJson(FeedBaseModel feedModel, int position, String id, String ext) {
        JSONObject object = new JSONObject();
        try {
            FeedRuntimeStatus runtimeStatus = feedModel.runtimeStatus;
            object.put("id", TextUtils.isEmpty(id) ? "" : id);
            object.put("ext", TextUtils.isEmpty(ext) ? "" : ext);
            object.put("pos", position);
            object.put("timestamp", runtimeStatus.displayTimestamp);
            /* Add CommonExt */
            JSONObject jobCommentExt = new JSONObject();
            jobCommentExt.put("height", runtimeStatus.viewHeight);
            if (runtimeStatus.isDisplayedOnce) {
                double ms = runtimeStatus.showDur;
                if (ms == 0 && runtimeStatus.attachTime == 0) {
                    ms = 0;
                }else{
                    if (runtimeStatus.attachTime != 0) {
                        ms = Math.max(ms, System.currentTimeMillis() - runtimeStatus.attachTime);
                    }
                    ms = new BigDecimal(ms / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
                if (ms > 0 && runtimeStatus.showHt > 0) {
                    jobCommentExt.put("show_dur", ms);
                    jobCommentExt.put("show_ht", runtimeStatus.showHt);
                } else {
                    LogEx.debug(mTag, "wrong data:" + id + " show_dur:" + ms + " show_ht:" + runtimeStatus.showHt);
                }
            }
            object.put("c_ext", jobCommentExt);
            /* Add CommonExt end */
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return object;
    }

    private void reportAdDisplayAction(String id, String action, String ext, String from, int pos) {
        if (DEBUG) {
            LogEx.d(mTag, "reportAdDisplayAction() >>> id = " + id + ", action = " + action + ", ext = " + ext);
        }
        // An empty or null action falls back to "display"; the single item is wrapped in a
        // one-element array for reportSegmentData.
        String actionId = TextUtils.isEmpty(action) ? "display" : action;
        JSONArray items = new JSONArray();
        JSONObject item = new JSONObject();
        try {
            item.put("id", id);
            item.put("ext", ext);
            item.put("pos", pos);
            items.put(item);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        reportSegmentData(actionId, from, items);
    }

    /**
     * Unlike the two-argument overload, this one takes from explicitly, adds a timestamp string
     * and ignores the upload result.
     */
    private void reportSegmentData(String actionID, String from, JSONArray items) {
        JSONObject data = new JSONObject();
        try {
            data.put("action_id", actionID);
            data.put("item", items);
            data.put("session_id", FeedSessionManager.getInstance().getSessionId());
            data.put("click_id", FeedSessionManager.getInstance().getClickId());
            // The value "feed" is sent as "index"; any other value is sent unchanged.
            if ("feed".equals(from)) {
                from = "index";
            }
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The UBC event and the gzipped upload are switched independently, so a payload can go to
        // either, both or neither.
        if (FeedConfig.Module.get().needUBCClkShow()) {
            JSONObject ubcExt = new JSONObject();
            try {
                ubcExt.put("ext", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FeedUBCWrapper.ubcOnEvent("1064", ubcExt);
        }
        if (FeedConfig.Module.get().needCMDClkShow() && data.length() > 0) {
            byte[] gzipData = GZIP.gZip(data.toString().getBytes());
            FeedDataReportUtils.reportDataSync(FeedUrlConfig.getFeedDisplayUrl(gzipData.length), gzipData, true, from);
        }
        if (DEBUG) {
            LogEx.d(mTag, "reportSegmentData >> " + data);
        }
    }

    // Resets the recorded flags so the items are reported again when sending failed
    private void updateReportFeedListData(String actionId, JSONArray items, ArrayList<FeedBaseModel> feedList) {
        // DefaultReportStrategy only accepts items with hasRecorded false, so this reset makes a
        // later reportFeedDisplayAction pick them up again.
        if (!reportSegmentData(actionId, items)) {
            for (int index = 0; index < feedList.size(); index++) {
                FeedRuntimeStatus runtimeStatus = feedList.get(index).runtimeStatus;
                runtimeStatus.hasRecorded = false;
                runtimeStatus.isDirty = true;
            }
        }
    }

    public void bindFeedAdapter(IFeedAdapter adapter) {
        mFeedAdapter = adapter;
    }

    public String getChannelId() {
        // Returns an empty string instead of null.
        return mChannelId == null ? "" : mChannelId;
    }

    public void release() {
        // After release, the no-argument reportFeedDisplay returns early until bindFeedAdapter is
        // called again.
        mFeedAdapter = null;
    }

    /**
     * 单条feed曝光上报
     * @param from 上报来源
     * @param pos 当前feed data在列表中的位置
     */
    public void reportAdDisplay(final String id, final String actionId, final String ext, final String from, final int pos) {
        // The network and busy checks run before the flag is set, so a rejected call starts no
        // task and leaves the flag untouched.
        if (!NetWorkUtils.isNetworkConnected(FeedRuntime.getAppContext())) {
            if (DEBUG) {
                LogEx.d(mTag, "reportAdDisplay() >>> network is not available");
            }
            return;
        }
        // This flag is shared with reportFeedDisplay, so a running feed display task also blocks
        // single ad display reports, and the reverse.
        if (!mLastReportTaskFinished) {
            if (DEBUG) {
                LogEx.d(mTag, "reportAdDisplay() >>> last task is running");
            }
            return;
        }
        // Set before subscribing so that a second call arriving before the IO work ends returns
        // early.
        mLastReportTaskFinished = false;
        Observable.just("report_ad_display")
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mLastReportTaskFinished = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLastReportTaskFinished = true;
                    }

                    @Override
                    public void onNext(String status) {
                        // Runs on the IO scheduler because of observeOn.
                        reportAdDisplayAction(id, actionId, ext, from, pos);
                    }
                });
    }

    public void reportAdDuration(final List<FeedBaseModel> feedList) {
        if (feedList == null || feedList.isEmpty()) {
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(FeedRuntime.getAppContext())) {
            if (DEBUG) {
                LogEx.d(mTag, "reportAdDuration() >>> network is not available");
            }
            return;
        }
        // Ad duration reports use their own busy flag, so they do not block display reports or get
        // blocked by them.
        if (!mLastAdReportTaskFinished) {
            if(DEBUG){
                LogEx.d(mTag, "reportAdDuration() >>> last ad task is running");
            }
            return;
        }
        mLastAdReportTaskFinished = false;
        Observable.just("report_feed_ad_duration")
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mLastAdReportTaskFinished = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLastAdReportTaskFinished = true;
                    }

                    @Override
                    public void onNext(String status) {
                        // The whole list is handed to ADRequester in one call, with the search box
                        // page value.
                        ADRequester.reportAdDuration(feedList, Als.Page.PAGE_SEARCHBOX.value);
                    }
                });
    }

    public void reportFeedDisplay(final List<FeedBaseModel> feedList, final int reportType, final boolean ignoreTimeInterval) {
        // report type 0 (stick top) is only reported once
        if (reportType == FeedDisplayReport.REPORT_TYPE_STICK_TOP) {
            // The stick-top flag is set before the interval, network and busy checks, so a
            // stick-top call rejected by one of them is not retried.
            if (hasReportedStickTopState) {
                return;
            }
            hasReportedStickTopState = true;
        }
        // Recorded even when the report is later skipped, so skipped calls still move the check
        // time used by the next interval test.
        lastCheckReportedTimeStamp = System.currentTimeMillis();

        if (DEBUG) {
            String typeStr = "";
            switch (reportType) {
                case FeedDisplayReport.REPORT_TYPE_FEED_FLOW_SCROLL:
                    typeStr = "Scroll";
                    break;
                case FeedDisplayReport.REPORT_TYPE_STICK_TOP:
                    typeStr = "stickTop";
                    break;
                case FeedDisplayReport.REPORT_TYPE_FEED_FLOW_ON_PAUSE:
                    typeStr = "onPause";
                    break;
            }
            LogEx.d(mTag, "reportFeedDisplay => [interval:" + calculateTimeInterval() + ",min_interval:"
                    + reportTimeInterval + "] ;[reportType:" + typeStr + "] ;[ignoreTimeInterval:" + ignoreTimeInterval + "]");
        }
        // Example: a 3000 ms interval, last report at 10000 and a call at 12000 gives 2000, so the
        // call returns; ignoreTimeInterval bypasses this gate.
        if (!ignoreTimeInterval && calculateTimeInterval() < reportTimeInterval) {
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(FeedRuntime.getAppContext())) {
            return;
        }

        if (!mLastReportTaskFinished) {
            return;
        }
        // The report window restarts only when a task actually starts.
        lastReportTimeStamp = lastCheckReportedTimeStamp;
        mLastReportTaskFinished = false;
        Observable.just("report_feed_display")
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mLastReportTaskFinished = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLastReportTaskFinished = true;
                    }

                    @Override
                    public void onNext(String status) {
                        reportFeedDisplayAction(feedList, "display");
                    }
                });
    }


    /**
     * Can run directly or from the IO task; it does nothing for a null or empty list.
     */
    public void reportFeedDisplayAction(List<FeedBaseModel> feedList, String action) {
        if(DEBUG){
            LogEx.d(mTag, "displayFeedbackLimit = " + displayFeedbackLimit);
        }
        if (feedList == null || feedList.size() == 0) {
            return;
        }

        // The strategy is created lazily on first use as DefaultReportStrategy.
        String actionId = TextUtils.isEmpty(action) ? "display" : action;
        if (mReportStrategy == null) {
            mReportStrategy = new DefaultReportStrategy();
        }

        int totalNum = 0;
        JSONArray items = new JSONArray();
        // Iterates over a copy so that changes to the caller's list during the upload do not
        // affect this loop.
        ArrayList<FeedBaseModel> reportedFeedList = new ArrayList<>(feedList);
        ArrayList<FeedBaseModel> reportingFeedList = new ArrayList<>();
        int position = 0;
        for (FeedBaseModel feedModel : reportedFeedList) {
            // accept marks the item recorded before it is sent; updateReportFeedListData undoes
            // that only for a failed batch.
            if (feedModel != null && mReportStrategy.accept(feedModel)) {
                if (DEBUG) {
                    if (feedModel.data != null) {
                        String title = feedModel.data.title;
                        LogEx.d(mTag, "Display List, id = " + feedModel.id + ", title = " + title);
                    }
                }
                items.put(createReportJson(feedModel, position));
                reportingFeedList.add(feedModel);
            }
            // Counts null and rejected entries too, so pos matches the index in the original list.
            position++;
            // send in batches of displayFeedbackLimit items
            if (items.length() == displayFeedbackLimit) {
                // Example: with a limit of 20 and 45 accepted items, batches of 20 and 20 go out
                // here and the last 5 go out after the loop.
                updateReportFeedListData(actionId, items, reportingFeedList);
                totalNum += displayFeedbackLimit;
                items = new JSONArray();
                reportingFeedList = new ArrayList<>();
            }
        }

        // Sends the remainder that did not fill a whole batch.
        if (items.length() > 0) {
            updateReportFeedListData(actionId, items, reportingFeedList);
            // totalNum is used only for the debug log below.
            totalNum += items.length();
        }
        if (DEBUG) {
            if (totalNum == 0) {
                LogEx.d(mTag, "Not Report: report count is 0(feedList size =" + feedList.size() + ")");
            }
        }
    }

    /**
     * Takes effect for batches built after this call.
     */
    public void updateDisplayFeedbackLimit(int limit) {
        this.displayFeedbackLimit = limit;
    }

    /**
     * Used from the next interval check on.
     */
    public void updateInterval(long interval) {
        reportTimeInterval = interval;
    }

    public void reportFeedDisplay(int reportType, boolean ignoreTimeInterval) {
        // Reads the field once into a local so a concurrent release cannot null it between the
        // check and the use.
        IFeedAdapter adapter = mFeedAdapter;
        if (adapter == null) {
            if (DEBUG) {
                LogEx.d(mTag, "reportFeedDisplay() >>>mFeedAdapter is null,and not init yet.");
            }
            return;
        }
        List<FeedBaseModel> feedList = adapter.getFeedList();
        reportFeedDisplay(feedList, reportType, ignoreTimeInterval);
    }

    /**
     * Returns the result of reportDataSync when the CMD upload is enabled. When it is disabled
     * there is no upload to retry, so it returns true and the caller keeps the batch recorded.
     */
    private boolean reportSegmentData(final String actionID, final JSONArray items) {
        JSONObject data = new JSONObject();
        // Uses the instance's mFrom instead of a parameter, and unlike the other overload adds no
        // timestamp.
        String from = mFrom;
        try {
            data.put("action_id", actionID);
            data.put("item", items);
            data.put("session_id", FeedSessionManager.getInstance().getSessionId());
            data.put("click_id", FeedSessionManager.getInstance().getClickId());
            if ("feed".equals(from)) {
                from = "index";
            }
            data.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (FeedConfig.Module.get().needUBCClkShow()) {
            JSONObject ubcExt = new JSONObject();
            try {
                ubcExt.put("ext", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FeedUBCWrapper.ubcOnEvent("1064", ubcExt);
        }
        if (FeedConfig.Module.get().needCMDClkShow() && data.length() > 0) {
            byte[] gzipData = GZIP.gZip(data.toString().getBytes());
            String url = FeedUrlConfig.getFeedDisplayUrl(gzipData.length);
            // The upload result decides whether updateReportFeedListData resets the batch for
            // another try.
            return FeedDataReportUtils.reportDataSync(url, gzipData, true, from);
        }
        if (DEBUG) {
            LogEx.d(mTag, "reportSegmentData >> " + data);
        }
        // Reached when the CMD upload is off, so the batch stays marked as recorded.
        return true;
    }

    /**
     * Decides which items go into a display report; accept is called once per non-null item in
     * list order.
     */
    public interface ReportStrategy {
        boolean accept(FeedBaseModel feedModel);
    }

    // Accepts items that were displayed but not yet recorded, and marks them recorded
    public class DefaultReportStrategy implements ReportStrategy {
        @Override
        public boolean accept(FeedBaseModel feedModel) {
            // Accepts only items shown but not yet recorded, and marks them recorded at once, so a
            // second call on the same item returns false until a failed upload resets it.
            FeedRuntimeStatus runtimeStatus = feedModel.runtimeStatus;
            if (runtimeStatus.hasDisplayed && !runtimeStatus.hasRecorded) {
                runtimeStatus.hasRecorded = true;
                return true;
            } else {
                return false;
            }
        }
    }
}

/*
 * Collects timestamps along the feed's start path, from app start through first draw, data fetch,
 * database read and picture display, and reports them as one flow with id "840" through
 * UBCManager. Callers stamp each point through the setters, and setLaunchData supplies the app
 * start time and the option strings. endFeedSpeedStatsRecord closes the measurement, validates the
 * spans, builds the nested "stage" JSON and ends the flow. Every timestamp uses -1 for unset, and
 * a span over 60000 ms or with an unset end drops that part or the whole report.
 */
package com.baidu.searchbox.feed.statistic;

import android.text.TextUtils;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.controller.TabDataManagerFactory;
import com.baidu.searchbox.feed.util.csv.FeedCsvColdConfiguration;
import com.baidu.searchbox.feed.util.csv.FeedCsvProcessor;
import com.baidu.searchbox.feed.util.csv.FeedCsvProcessorFactory;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedSpeedStats {
    private static final String TAG = "FeedSpeedStats";
    private static final String UBC_FEED_REFRESH_ID = "840";
    private static final long UBC_LAUNCH_DURATION_MAX = 60000;
    /**
     * volatile so that getInstance's double-checked locking publishes a fully built instance to
     * threads that skip the lock.
     */
    private static volatile FeedSpeedStats mInstance = null;
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private long mAppLaunchDuration;
    /**
     * -1 marks a timestamp that has not been recorded; the span checks test for it explicitly.
     */
    private long mAppStartTime = -1;
    private long mBdWindowPreloadEndTime = -1;
    private long mBdWindowPreloadStartTime = -1;
    private long mEndTime = -1;
    private long mFeedPictureEndTime = -1;
    private long mFeedPreDrawTime = -1;
    private long mFetchAsyncDataStartTime = -1;
    private Flow mFlow;
    private long mFirstDrawEndTime = -1;
    private boolean mHasRecorded;
    /**
     * Set once the flow has ended, so that reset(true) does not cancel an already ended flow.
     * Nothing clears it.
     */
    private boolean mIsEnd;
    private long mLoadAllRemainingDataEndTime = -1;
    private long mLoadAllRemainingDataStartTime = -1;
    private long mLoadDbThreadSwitchUITime = -1;
    private long mP1 = -1;
    private long mP2 = -1;
    private long mP3 = -1;
    private long mScheduleTaskDuration = -1;
    private String mUBCFrom;
    private String mUBCPage;
    private String mUBCType;
    private String mUBCValue;

    private FeedSpeedStats() {
    }

    public static FeedSpeedStats getInstance() {
        if (mInstance == null) {
            synchronized (FeedSpeedStats.class) {
                if (mInstance == null) {
                    mInstance = new FeedSpeedStats();
                }
            }
        }
        return mInstance;
    }

    public void setLaunchData(HashMap<String, String> params) {
        // Records only when a params map is given and the tab data manager for "1" reports that it
        // needs an auto refresh; otherwise every field keeps its previous value. The call time
        // becomes the first-draw end, which is where the auto-refresh stage starts.
        if (params != null && TabDataManagerFactory.getDataManager("1").needAutoRefresh(false, false)) {
            this.mFirstDrawEndTime = System.currentTimeMillis();
            try {
                this.mAppStartTime = Long.parseLong(params.get("appStartTime"));
                this.mUBCValue = params.get("value");
                this.mUBCType = params.get("type");
                this.mUBCFrom = params.get("from");
                this.mUBCPage = params.get("page");
                this.mAppLaunchDuration = Long.parseLong(params.get("appLaunchDuration"));
            } catch (NumberFormatException e) {
                this.mAppStartTime = -1;
                this.mAppLaunchDuration = 0;
            }
        }
    }

    public void setBdWindowPreloadStartTime() {
        this.mBdWindowPreloadStartTime = System.currentTimeMillis();
    }

    public void setBdWindowPreloadEndTime() {
        this.mBdWindowPreloadEndTime = System.currentTimeMillis();
    }

    public void setLoadAllRemainingDataStartTime() {
        this.mLoadAllRemainingDataStartTime = System.currentTimeMillis();
    }

    public void setLoadAllRemainingDataEndTime() {
        this.mLoadAllRemainingDataEndTime = System.currentTimeMillis();
    }

    public void setLoadDbThreadSwitchUITime() {
        this.mLoadDbThreadSwitchUITime = System.currentTimeMillis();
    }

    /**
     * Takes the timestamp from the caller instead of reading the clock, unlike the other setters.
     */
    public void setFetchAsyncDataStartTime(long time) {
        this.mFetchAsyncDataStartTime = time;
    }

    public void setFeedPreDrawTime() {
        this.mFeedPreDrawTime = System.currentTimeMillis();
    }

    public void setFeedPictureEndTime() {
        this.mFeedPictureEndTime = System.currentTimeMillis();
    }

    /**
     * Holds a duration rather than a timestamp; it is reported only when positive.
     */
    public void setScheduleTaskDuration(long duration) {
        this.mScheduleTaskDuration = duration;
    }

    /**
     * mP1, mP2 and mP3 are later measured from the fetch start and reported only as a group.
     */
    public void setFeedPostDataReadyTime() {
        this.mP1 = System.currentTimeMillis();
    }

    public void setFeedResponseEndTime() {
        this.mP2 = System.currentTimeMillis();
    }

    public void setFeedUiNotifyTime() {
        this.mP3 = System.currentTimeMillis();
    }

    public synchronized void endFeedSpeedStatsRecord() {
        // mHasRecorded is set below and by every reset, and nothing clears it, so only the first
        // call on the instance can send a report; later calls only clear the fields.
        if (this.mHasRecorded) {
            reset(false);
            return;
        }
        this.mEndTime = System.currentTimeMillis();
        // Any older flow is cancelled before a new one is begun, so at most one flow is held.
        if (this.mFlow != null) {
            this.mFlow.cancel();
        }
        this.mFlow = ((UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE)).beginFlow("840");
        this.mHasRecorded = true;
        // If beginFlow returns null, the method stops here with the timestamps still set.
        if (this.mFlow != null) {
            long duration = this.mEndTime - this.mAppStartTime;
            // This is the whole span from app start to now. For example, start 1000 and end 4500
            // give 3500 ms, which passes. A start left at -1 or a span over 60000 ms cancels the
            // flow through reset(true).
            if (duration < 0 || duration > 60000 || this.mEndTime == -1 || this.mAppStartTime == -1) {
                reset(true);
                return;
            }
            Map<String, String> contents = new HashMap<>();
            contents.put("duration", String.valueOf(duration));
            String stage = getStageContent();
            // The stage is null when either stage check rejected its span, and the opened flow is
            // then cancelled.
            if (TextUtils.isEmpty(stage)) {
                reset(true);
                return;
            }
            contents.put("stage", stage);
            contents.put("option", getOptionContent());
            this.mFlow.setValue(contents);
            this.mFlow.end();
            // Marks the flow as ended, so the following reset(false) and any later reset(true)
            // leave it alone.
            this.mIsEnd = true;
            reset(false);
        }
    }

    public synchronized void reset(boolean isCanceled) {
        this.mAppStartTime = -1;
        this.mEndTime = -1;
        this.mFirstDrawEndTime = -1;
        this.mFetchAsyncDataStartTime = -1;
        this.mBdWindowPreloadStartTime = -1;
        this.mBdWindowPreloadEndTime = -1;
        this.mLoadAllRemainingDataStartTime = -1;
        this.mLoadAllRemainingDataEndTime = -1;
        this.mLoadDbThreadSwitchUITime = -1;
        this.mFeedPreDrawTime = -1;
        this.mFeedPictureEndTime = -1;
        this.mScheduleTaskDuration = -1;
        this.mP1 = -1;
        this.mP2 = -1;
        this.mP3 = -1;
        // Also marks the record as taken, which blocks later reports from endFeedSpeedStatsRecord.
        this.mHasRecorded = true;
        this.mUBCFrom = "";
        this.mUBCPage = "";
        this.mUBCType = "";
        this.mUBCValue = "";
        this.mAppLaunchDuration = 0;
        // Cancels only when asked to and the flow has not already ended; either way the reference
        // is dropped.
        if (!(this.mFlow == null || !isCanceled || this.mIsEnd)) {
            this.mFlow.cancel();
        }
        this.mFlow = null;
    }

    private String getStageContent() {
        JSONObject stage = new JSONObject();
        // Both stages must pass: a rejected span in either one makes the whole stage content null.
        if (!addLaunchTime(stage)) {
            return null;
        }
        if (!addFeedAutoRefreshing(stage)) {
            return null;
        }
        // In debug builds the stage JSON is also appended to a CSV through the processor.
        if (DEBUG) {
            FeedCsvProcessor processor = FeedCsvProcessorFactory.getCsvProcessor(new FeedCsvColdConfiguration("refresh840.csv"), false);
            processor.addLine(stage);
            processor.endRecord();
        }
        return stage.toString();
    }

    private boolean addLaunchTime(JSONObject stage) {
        // A null target counts as success without adding anything.
        if (stage == null) {
            return true;
        }
        long duration = this.mFirstDrawEndTime - this.mAppStartTime;
        // This is the span from app start to first draw; for example, start 1000 and first draw
        // 2200 give 1200 ms.
        if (duration < 0 || duration > 60000 || this.mFirstDrawEndTime == -1 || this.mAppStartTime == -1) {
            return false;
        }
        Map<String, String> rtFields = null;
        // The launch duration from setLaunchData is added as a part only when positive; a parse
        // failure leaves it at 0.
        if (this.mAppLaunchDuration > 0) {
            rtFields = new HashMap<>();
            rtFields.put("Launch_Duration", String.valueOf(this.mAppLaunchDuration));
        }
        try {
            stage.put("AppLaunching", getSecondaryData(duration, rtFields, this.mAppStartTime));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }

    private boolean addFeedAutoRefreshing(JSONObject stage) {
        if (stage == null) {
            return true;
        }
        // This is the span from first draw to the end of the record. Both timestamps are already
        // known to be set: mEndTime was stamped just before, and addLaunchTime runs first and
        // rejects an unset first-draw time.
        long duration = this.mEndTime - this.mFirstDrawEndTime;
        if (duration < 0 || duration > 60000) {
            return false;
        }
        Map<String, String> rtFields = new HashMap<>();
        // Each optional part below is added only when checkValid passes. Several also require a
        // positive gap, while Feed_BeforeReadDbGap and Feed_B accept zero or negative values.
        long p1 = this.mFetchAsyncDataStartTime - this.mFirstDrawEndTime;
        if (checkValid(p1, this.mFirstDrawEndTime, this.mFetchAsyncDataStartTime) && p1 > 0) {
            rtFields.put("Feed_BeforeFetchGap", String.valueOf(p1));
        }
        long p2 = this.mLoadAllRemainingDataStartTime - this.mFirstDrawEndTime;
        if (checkValid(p2, this.mFirstDrawEndTime, this.mLoadAllRemainingDataStartTime)) {
            rtFields.put("Feed_BeforeReadDbGap", String.valueOf(p2));
        }
        long p3 = this.mBdWindowPreloadEndTime - this.mBdWindowPreloadStartTime;
        if (checkValid(p3, this.mBdWindowPreloadStartTime, this.mBdWindowPreloadEndTime) && p3 > 0) {
            rtFields.put("Feed_BdWindow", String.valueOf(p3));
        }
        long p4 = this.mLoadAllRemainingDataEndTime - this.mLoadAllRemainingDataStartTime;
        if (checkValid(p4, this.mLoadAllRemainingDataStartTime, this.mLoadAllRemainingDataEndTime) && p4 > 0) {
            rtFields.put("Feed_ReadDb", String.valueOf(p4));
        }
        long p5 = this.mLoadDbThreadSwitchUITime - this.mLoadAllRemainingDataEndTime;
        // Checked by hand instead of through checkValid: only the read end must be set and the gap
        // positive, with no upper bound.
        if (p5 > 0 && this.mLoadAllRemainingDataEndTime != -1) {
            rtFields.put("Feed_DbThreadSwitch", String.valueOf(p5));
        }
        if (this.mScheduleTaskDuration > 0) {
            rtFields.put("Feed_ScheduleTask", String.valueOf(this.mScheduleTaskDuration));
        }
        long p6 = this.mFeedPreDrawTime - this.mFirstDrawEndTime;
        if (checkValid(p6, this.mFirstDrawEndTime, this.mFeedPreDrawTime) && p6 > 0) {
            rtFields.put("Feed_A", String.valueOf(p6));
        }
        long p7 = this.mEndTime - this.mFetchAsyncDataStartTime;
        if (checkValid(p7, this.mFetchAsyncDataStartTime, this.mEndTime) && p7 > 0) {
            rtFields.put("Feed_Refreshing", String.valueOf(this.mEndTime - this.mFetchAsyncDataStartTime));
        }
        long p8 = this.mFeedPictureEndTime - this.mFeedPreDrawTime;
        if (checkValid(p8, this.mFeedPreDrawTime, this.mFeedPictureEndTime)) {
            rtFields.put("Feed_B", String.valueOf(p8));
        }
        // For example, fetch start 2000 with P1 2300, P2 2800 and P3 2900 gives 300, 800 and 900.
        // If any of the three fails checkValid, none of them is reported.
        long p12 = this.mP1 - this.mFetchAsyncDataStartTime;
        long p22 = this.mP2 - this.mFetchAsyncDataStartTime;
        long p32 = this.mP3 - this.mFetchAsyncDataStartTime;
        if (checkValid(p12, this.mFetchAsyncDataStartTime, this.mP1) && checkValid(p22, this.mFetchAsyncDataStartTime, this.mP2) && checkValid(p32, this.mFetchAsyncDataStartTime, this.mP3)) {
            rtFields.put("Feed_P1", String.valueOf(p12));
            rtFields.put("Feed_P2", String.valueOf(p22));
            rtFields.put("Feed_P3", String.valueOf(p32));
        }
        try {
            // A JSON failure is printed, and the method still returns true.
            stage.put("FeedAutoRefreshing", getSecondaryData(duration, rtFields, this.mFirstDrawEndTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Built from the strings set by setLaunchData; reset replaces them with empty strings.
     */
    private String getOptionContent() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("from", this.mUBCFrom);
            obj.put("value", this.mUBCValue);
            obj.put("type", this.mUBCType);
            obj.put("page", this.mUBCPage);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private JSONObject getSecondaryData(long duration, Map<String, String> rtFields, long startTimestamp) {
        // A non-positive duration yields null instead of a stage object.
        if (duration <= 0) {
            return null;
        }
        JSONObject stage = null;
        try {
            stage = new JSONObject();
            stage.put("duration", duration);
            stage.put("startTimestamp", String.valueOf(startTimestamp));
            // Each pair with a non-empty key and value becomes its own one-key object in the
            // "part" array, such as {"Feed_ReadDb":"150"}. Because rtFields is a HashMap, the
            // parts come in no fixed order. Null or empty rtFields leave out "part".
            if (!(rtFields == null || rtFields.size() <= 0)) {
                JSONArray array = new JSONArray();
                for (Map.Entry<String, String> entry : rtFields.entrySet()) {
                    if (!(TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue()))) {
                        JSONObject object = new JSONObject();
                        object.put(entry.getKey(), entry.getValue());
                        array.put(object);
                    }
                }
                stage.put("part", array);
            }
        } catch (JSONException e2) {
            if (AppConfig.isDebug()) {
                e2.printStackTrace();
            }
            // On a JSON error the whole stage object is dropped as null.
            return null;
        }
        return stage;
    }

    private boolean checkValid(long duration, long startTimestamp, long endTimestamp) {
        // Checks only the upper bound and that both timestamps are set, so a negative duration
        // passes.
        return duration <= 60000 && startTimestamp != -1 && endTimestamp != -1;
    }
}

/*
 * Records the display and read state of a tab's feed rows, one entry per row id, and keeps that
 * record across starts as a JSON array in the feed preferences, under the fixed prefix plus the
 * tab id. Rows come in through put, putAll, updateInsertFeedList and addFeedRecommendData. The
 * constructor loads the stored array, storage writes the current map back, and clear drops entries
 * by their record time. Every public method locks on the instance, so calls from different threads
 * see one consistent map.
 */
package com.baidu.searchbox.feed.controller.duplicate;

import android.text.TextUtils;

import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedRecommendData;
import com.baidu.searchbox.feed.model.FeedRuntimeStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the user saw and read of a tab's rows since the last successful refresh, by row id, for
 * the next refresh request to report (so the server leaves those rows out). Kept in the feed's
 * preferences across starts.
 */
public class DupDataMemCache {
    private static final String KEY_PREFIX = "feed_dup_data_";
    private final String mTabId;
    /**
     * Keyed by nid. LinkedHashMap keeps first-insertion order, so getDupDatas and storage list
     * rows in the order they were first recorded. Putting the same nid again replaces its data
     * without moving its position.
     */
    private final Map<String, DupDataInfo> mDatas = new LinkedHashMap<>();

    /**
     * One row's state.
     */
    public static class DupDataInfo {
        public String nid;
        public boolean isDisplay;
        /**
         * "1" marks a row that came from a read insert; otherwise it stays null, and storage then
         * leaves the after_insert key out.
         */
        public String isAfterInsert;
        public boolean isRead;
        public boolean isAutoPlay;
        public long displayTime;
        public long readTime;
        public long showDur;
        public long attachTime;
        public int showHt;
        public int viewHeight;
        /** When the entry was last recorded. */
        long recordTime;
    }

    public DupDataMemCache(String tabId) {
        mTabId = tabId;
        // Loading in the constructor means a new cache already holds what storage last saved for
        // this tab.
        load();
    }

    public synchronized void put(FeedBaseModel model) {
        // The id is the map key, so rows without one cannot be recorded.
        if (model == null || TextUtils.isEmpty(model.id)) {
            return;
        }
        FeedRuntimeStatus status = model.runtimeStatus;
        DupDataInfo info = new DupDataInfo();
        info.nid = model.id;
        info.isDisplay = status.hasDisplayed;
        info.isRead = status.isRead;
        // The runtime status holds these time stamps as strings; a missing or non-numeric value
        // becomes 0 through parseLong instead of throwing.
        info.displayTime = parseLong(status.displayTimestamp);
        info.readTime = parseLong(status.clickTimestamp);
        info.showDur = status.showDur;
        info.attachTime = status.attachTime;
        info.showHt = status.showHt;
        info.viewHeight = status.viewHeight;
        if (FeedRuntimeStatus.DATA_FROM_READ_INSERT.equals(status.dataFrom)) {
            info.isAfterInsert = "1";
        }
        // clear compares against this time. A row that is put again gets a new time: recorded at
        // 1000 and again at 1500, it survives clear(1200).
        info.recordTime = System.currentTimeMillis();
        mDatas.put(info.nid, info);
    }

    public synchronized void putAll(List<FeedBaseModel> models) {
        if (models != null) {
            for (FeedBaseModel model : models) {
                put(model);
            }
        }
    }

    /** Rows inserted after a read row. */
    public synchronized void updateInsertFeedList(List<FeedBaseModel> models) {
        // put sets isAfterInsert only for read-insert rows, so the flag is forced to "1" on the
        // stored entry afterwards. Null models are skipped both by put and by the check here.
        for (FeedBaseModel model : models) {
            put(model);
            DupDataInfo info = model == null ? null : mDatas.get(model.id);
            if (info != null) {
                info.isAfterInsert = "1";
            }
        }
    }

    public synchronized void addFeedRecommendData(FeedRecommendData data) {
        if (TextUtils.isEmpty(data.id)) {
            return;
        }
        // Only the id, flags and times are copied; the duration and height fields stay 0.
        DupDataInfo info = new DupDataInfo();
        info.nid = data.id;
        info.isAfterInsert = data.isAfterInsert;
        info.isRead = data.isRead;
        info.readTime = data.readTime;
        info.isDisplay = data.isDisplay;
        info.displayTime = data.displayTime;
        info.recordTime = System.currentTimeMillis();
        mDatas.put(info.nid, info);
    }

    public synchronized Collection<DupDataInfo> getDupDatas() {
        // Returns a copy, so callers can iterate it while other threads change the map.
        return new ArrayList<>(mDatas.values());
    }

    /** Drops what was recorded up to time (the server has it now). */
    public synchronized void clear(long time) {
        // Removes each entry recorded at or before time. Removal goes through the iterator, so the
        // map is not changed under the loop. Entries recorded at 100 and 200 with clear(150) leave
        // only the one at 200.
        Iterator<DupDataInfo> it = mDatas.values().iterator();
        while (it.hasNext()) {
            if (it.next().recordTime <= time) {
                it.remove();
            }
        }
    }

    public synchronized void storage() {
        JSONArray array = new JSONArray();
        try {
            for (DupDataInfo info : mDatas.values()) {
                // The whole array is built before anything is written, so a JSONException leaves
                // the stored value as it was. isAutoPlay and attachTime are not written, so after
                // load they come back as false and 0.
                array.put(new JSONObject().put("nid", info.nid).put("show", info.isDisplay)
                        .put("read", info.isRead).put("show_time", info.displayTime).put("read_time", info.readTime)
                        .put("record", info.recordTime).put("after_insert", info.isAfterInsert)
                        .put("show_dur", info.showDur).put("show_ht", info.showHt)
                        .put("view_height", info.viewHeight));
            }
        } catch (JSONException e) {
            return;
        }
        FeedPreferenceUtils.putString(KEY_PREFIX + mTabId, array.toString());
    }

    private void load() {
        try {
            // An absent key reads as an empty array. Any malformed stored text or element empties
            // the whole map instead of keeping a partial load.
            JSONArray array = new JSONArray(FeedPreferenceUtils.getString(KEY_PREFIX + mTabId, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                DupDataInfo info = new DupDataInfo();
                info.nid = json.optString("nid");
                info.isDisplay = json.optBoolean("show");
                info.isRead = json.optBoolean("read");
                info.displayTime = json.optLong("show_time");
                info.readTime = json.optLong("read_time");
                info.recordTime = json.optLong("record");
                info.isAfterInsert = json.optString("after_insert", null);
                info.showDur = json.optLong("show_dur");
                info.showHt = json.optInt("show_ht");
                info.viewHeight = json.optInt("view_height");
                mDatas.put(info.nid, info);
            }
        } catch (JSONException e) {
            mDatas.clear();
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

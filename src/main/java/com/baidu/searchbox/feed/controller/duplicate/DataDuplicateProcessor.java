/*
 * Removes duplicate feed items for one tab and records how each item was shown and clicked, so
 * this can be uploaded on the next request. processDuplicateBoth compares a new batch with the
 * cached list. It matches items by id and then by cs. It drops either the new copy or the old one,
 * or swaps an ad for an async stub, and it reports the dropped ids. processTopStick moves the
 * runtime state of cached items onto new items that carry duplicateData, and returns those items.
 * getUploadDupDataList turns the mem cache into JSON and stores the refresh time, which
 * requestSuccess later passes to the clear calls. If requestSuccess runs before any upload, that
 * time is still 0.
 */
package com.baidu.searchbox.feed.controller.duplicate;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.abtest.FeedAbtestManager;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.ad.business.AdFeedActionCollector;
import com.baidu.searchbox.feed.db.FeedDBControl;
import com.baidu.searchbox.feed.model.FeedAsyncAdData;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedLocalData;
import com.baidu.searchbox.feed.model.FeedRecommendData;
import com.baidu.searchbox.feed.model.FeedRuntimeStatus;
import com.baidu.searchbox.feed.model.utils.FeedModelFactory;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.feed.parser.FeedFilter;
import com.baidu.searchbox.feed.statistic.FeedUBCWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataDuplicateProcessor {
    private static final String TAG = "DataDuplicateProcessor";
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    /**
     * Defaults to "1" when the given id is empty. It is the key for the mem cache, the DB rows and
     * the stored refresh time.
     */
    private final String mTabId;

    private final DupDataMemCache mDupDataMemCache;
    private final AdFeedActionCollector mAdFeedActionCollector;

    public static final String KEY_LAST_REQUEST_TIME_PREFIX = "last_request_time_";
    /**
     * Only setLastRefreshTime writes this field, and that only happens through
     * getUploadDupDataList. requestSuccess reads it as the threshold for clearing. It is not
     * loaded back from preferences here.
     */
    private long mLastRefreshTime = 0L;

    /**
     * KEY_FEED_ID to KEY_HT are the field names of each entry in the array that
     * getUploadDupDataList builds.
     */
    public static final String KEY_UPLOAD = "upload_ids";
    private static final String KEY_FEED_ID = "id";
    private static final String KEY_SHOW = "show";
    private static final String KEY_CLICK = "clk";
    private static final String KEY_AFTER_READ = "is_after_reading";
    private static final String KEY_SHOW_TIME = "show_ts";
    private static final String KEY_CLICK_TIME = "clk_ts";
    private static final String KEY_SHOW_DUR = "show_dur";
    private static final String KEY_SHOW_HT = "show_ht";
    private static final String KEY_HT = "ht";

    /**
     * Sent as the "type" field of the dedup event, so the two lists of dropped ids can be told
     * apart.
     */
    public static final String DUP_TYPE_OLD = "2";
    public static final String DUP_TYPE_NEW = "1";

    public DataDuplicateProcessor(String tabId) {
        if (TextUtils.isEmpty(tabId)) {
            mTabId = "1";
        } else {
            mTabId = tabId;
        }
        mDupDataMemCache = new DupDataMemCache(mTabId);
        // Only tab "1" gets an ad action collector. For other tabs it is null, and every use of it
        // below checks for null.
        if (TextUtils.equals("1", mTabId)) {
            mAdFeedActionCollector = new AdFeedActionCollector(mTabId);
        } else {
            mAdFeedActionCollector = null;
        }
    }

    /**
     * A cs that is empty or exactly "0 0" is left out of cs matching, so items with that value are
     * never paired by cs.
     */
    private boolean isNeedCsDup(String csData) {
        return !TextUtils.isEmpty(csData) && !TextUtils.equals(csData, "0 0");
    }

    /**
     * Puts an async ad stub in place of newModel at its position in oldFeeds, so the list keeps
     * its size. The stub gets the ad ext, the tab id and the refresh index and id. Returns with no
     * change if the model is not found (by equals), if no FeedAsyncAdData stub can be made, or if
     * the model has no ad ext.
     */
    private void replaceAdToHidden(String tabId, List<FeedBaseModel> oldFeeds,
                                   @NonNull FeedBaseModel newModel) {
        if (oldFeeds != null && oldFeeds.size() > 0) {
            int indexInCache = oldFeeds.indexOf(newModel);
            if (indexInCache >= 0 && indexInCache < oldFeeds.size()) {
                final FeedBaseModel hiddenModel = FeedModelFactory.createAsyncAdStub(newModel);
                if (hiddenModel == null || !(hiddenModel.data instanceof FeedAsyncAdData)) {
                    return;
                }

                if (newModel.data == null || newModel.data.ad.ext == null) {
                    return;
                }

                if (DEBUG) {
                    Log.i(TAG, "广告变成桩, id -->" + newModel.id
                            + ", title --> " + newModel.getHelper().getFeedTitle());
                }

                FeedAsyncAdData hiddenData = (FeedAsyncAdData) hiddenModel.data;
                hiddenData.mStubExt = newModel.data.ad.ext;
                hiddenData.mTabId = tabId;

                FeedLocalData hiddenStatus = hiddenModel.runtimeStatus;
                FeedLocalData oldStatus = newModel.runtimeStatus;
                hiddenStatus.refreshIndex = oldStatus.refreshIndex;
                hiddenStatus.refreshId = oldStatus.refreshId;

                oldFeeds.set(indexInCache, hiddenModel);
                // The DB row is keyed by the original id and is overwritten with the stub, so a
                // cache reloaded from the DB also shows the stub.
                FeedDBControl.getInstance().updateFeed(newModel.id, hiddenModel, mTabId);
                // The replaced model is still recorded in the mem cache and the collector.
                markFeed(newModel);
            }

        }
    }

    private void setLastRefreshTime(long lastRefreshTime) {
        // Values of zero or below are stored as 0, both in memory and under "last_request_time_"
        // plus the tab id.
        if (lastRefreshTime <= 0) {
            lastRefreshTime = 0;
        }
        this.mLastRefreshTime = lastRefreshTime;

        onSaveLastRefreshTime(mTabId, lastRefreshTime);
        if (DEBUG) {
            Log.d(TAG, "set LastRefreshTime --> " + mLastRefreshTime);
        }
    }

    private void storeRefreshStatus() {
        setLastRefreshTime(System.currentTimeMillis());
    }

    public AdFeedActionCollector getAdFeedActionCollector() {
        return mAdFeedActionCollector;
    }

    public JSONArray getUploadDupDataList() {
        JSONArray dataArray = new JSONArray();
        Collection<DupDataMemCache.DupDataInfo> dataInfos = mDupDataMemCache.getDupDatas();

        try {
            for (DupDataMemCache.DupDataInfo dupData : dataInfos) {
                JSONObject data = new JSONObject();
                data.put(KEY_FEED_ID, dupData.nid);
                data.put(KEY_SHOW, dupData.isDisplay ? 1 : 0);
                if (!TextUtils.isEmpty(dupData.isAfterInsert)) {
                    data.put(KEY_AFTER_READ, dupData.isAfterInsert);
                }
                // 0 means not read, 1 means read, and 2 means read while isAutoPlay was set.
                data.put(KEY_CLICK, dupData.isRead ? dupData.isAutoPlay ? 2 : 1 : 0);
                // Milliseconds become whole seconds by long division, for example 12345 becomes
                // 12.
                data.put(KEY_SHOW_TIME, dupData.displayTime / 1000);
                data.put(KEY_CLICK_TIME, dupData.readTime / 1000);
                if (dupData.isDisplay) {
                    double showDuration;
                    final long viewShowDur = dupData.showDur;
                    // The duration is 0 when there is no stored show duration and no attach time.
                    // Otherwise, when attachTime is set, the time since attach is compared with
                    // showDur and the larger one is used.
                    if (viewShowDur == 0 && dupData.attachTime == 0) {
                        showDuration = 0;
                    } else {
                        long duration = viewShowDur;
                        if (dupData.attachTime != 0) {
                            long viewAttachDur = System.currentTimeMillis() - dupData.attachTime;
                            duration = Math.max(viewShowDur, viewAttachDur);
                        }
                        // Seconds rounded half up to two decimals. For example, showDur 1500 with
                        // attachTime 2000 ms ago gives max(1500, 2000) = 2000, which is 2.0. A
                        // duration of 4567 gives 4.57.
                        showDuration = new BigDecimal(duration / 1000.0).setScale(
                                2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    }
                    // The duration and height fields are added only when both values are positive.
                    // Otherwise the entry is still added, just without them.
                    if (showDuration > 0 && dupData.showHt > 0 ) {
                        data.put(KEY_SHOW_DUR, showDuration);
                        data.put(KEY_SHOW_HT, dupData.showHt);
                        data.put(KEY_HT, dupData.viewHeight);
                    } else if (DEBUG) {
                        Log.d(TAG, "wrong data:" + dupData.nid + " show_dur:" +
                                showDuration + " show_ht:" + dupData.showHt);
                    }
                }
                dataArray.put(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DEBUG) {
            Log.d(TAG, "upload data -->" + dataArray.toString());
        }

        //刷新过后 保存刷新时间，后面使用
        storeRefreshStatus();
        return dataArray;
    }


    /**
     * Records one item in the mem cache and, for tab "1", in the ad collector.
     */
    public void markFeed(FeedBaseModel model) {
        mDupDataMemCache.put(model);
        if (mAdFeedActionCollector != null) {
            mAdFeedActionCollector.put(model);
        }
    }

    public void onDeleteDuplicatesFromDB(String tabId, ArrayList<FeedBaseModel> toBeRemoved) {
        FeedDBControl.getInstance().deleteFeeds(toBeRemoved, tabId);
    }

    public void onSaveLastRefreshTime(String tabId, long lastRefreshTime) {
        FeedPreferenceUtils.putLong(KEY_LAST_REQUEST_TIME_PREFIX + tabId, lastRefreshTime);
    }

    /**
     * Both lists are changed in place. source is passed on to the dedup events.
     */
    public void processDuplicateBoth(List<FeedBaseModel> newOriginFeeds, List<FeedBaseModel> oldCacheFeeds, String source) {
        // Read once, so the whole pass uses one value even if the switch changes.
        final boolean asyncSwitch = FeedAbtestManager.isAdAsyncSwitch();
        // An empty or null list ends the call before anything is recorded, so putAll below is
        // skipped as well.
        if (oldCacheFeeds == null || newOriginFeeds == null
                || oldCacheFeeds.size() <= 0 || newOriginFeeds.size() <= 0) {
            return;
        }

        if (DEBUG) {
            Log.d(TAG, "processDuplicateBoth begin --> " + System.currentTimeMillis());
            Log.d(TAG, "newOriginFeeds size --> " + newOriginFeeds.size());
            Log.d(TAG, "oldCacheFeeds size --> " + oldCacheFeeds.size());
        }

        JSONArray oldDelArr = new JSONArray();
        JSONArray newDelArr = new JSONArray();

        //新数据，id和cs
        Map<String, FeedBaseModel> newIdMap = new HashMap<>(newOriginFeeds.size());
        Map<String, FeedBaseModel> newCsMap = new HashMap<>(newOriginFeeds.size());

        ArrayList<FeedBaseModel> removeNew = new ArrayList<>(5);
        ArrayList<FeedBaseModel> removeOld = new ArrayList<>(5);

        // New items with duplicateData are left out of both maps, so they never match here. putAll
        // below still records them.
        for (FeedBaseModel feeds : newOriginFeeds) {
            //新数据有 duplicateData 信息的，不走去重逻辑
            if (feeds.duplicateData != null) {
                continue;
            }
            // If two new items share an id or cs, the later one replaces the earlier one in the
            // map.
            newIdMap.put(feeds.id, feeds);
            if (isNeedCsDup(feeds.cs)) {
                newCsMap.put(feeds.cs, feeds);
            }
        }

        // Goes backwards so that remove(oldIndex) only shifts items that were already visited.
        for (int oldIndex = oldCacheFeeds.size() - 1; oldIndex >= 0; oldIndex--) {
            FeedBaseModel oldFeed = oldCacheFeeds.get(oldIndex);
            if (oldFeed == null) {
                continue;
            }
            // Matching by cs is tried only when no id matches and the old cs is usable.
            FeedBaseModel newFeed = newIdMap.get(oldFeed.id);
            if (newFeed == null && isNeedCsDup(oldFeed.cs)) {
                newFeed = newCsMap.get(oldFeed.cs);
            }

            if (newFeed != null) {
                // The old item wins when the new one's overWrite is not "1" and the old one has
                // been displayed, read, or is in the TTS list. For example, old id 7 shown plus
                // new id 7 puts "7" in newDelArr; if the new one has overWrite "1", "7" goes to
                // oldDelArr instead.
                if (!"1".equals(newFeed.overWrite) &&
                        (oldFeed.runtimeStatus.isDisplayedOnce
                                || oldFeed.runtimeStatus.isRead
                                || oldFeed.getTtsModel().isInTTSList())) {
                    removeNew.add(newFeed);
                    newDelArr.put(newFeed.id);
                    // The kept old item is recorded so its state is counted.
                    mDupDataMemCache.put(oldFeed);
                    if (mAdFeedActionCollector != null) {
                        mAdFeedActionCollector.put(oldFeed);
                    }
                    continue;
                }

                if (DEBUG) {
                    Log.d(TAG, "remove old id --> " + newFeed.id + ", title --> "
                            + newFeed.getHelper().getFeedTitle());
                }

                // Both branches below add the old item to removeOld, so it goes into the batch DB
                // delete and the abandon log.
                if (asyncSwitch && FeedFilter.checkAdFeed(oldFeed)) {
                    replaceAdToHidden(mTabId, oldCacheFeeds, oldFeed);
                } else {
                    oldCacheFeeds.remove(oldIndex);
                }

                removeOld.add(oldFeed);
                oldDelArr.put(oldFeed.id);
                // Ad abandon logs are sent for dropped ads whatever the async switch says.
                if (FeedFilter.checkAdFeed(oldFeed)) {
                    ADRequester.postAdAbandonLog(oldFeed, Als.AdsAbandonType.DUP_DISCARD_OLD);
                }
            }
        }

        if (removeNew.size() > 0) {
            if (DEBUG) {
                for (FeedBaseModel remove : removeNew) {
                    Log.d(TAG, "remove new id --> " + remove.id + ", title --> "
                            + remove.getHelper().getFeedTitle());
                }
            }

            // New items are dropped only after the loop, so the maps built from newOriginFeeds
            // stay consistent while matching runs.
            for (FeedBaseModel removeItem : removeNew) {
                if (asyncSwitch && FeedFilter.checkAdFeed(removeItem)) {
                    int indexInCache = newOriginFeeds.indexOf(removeItem);
                    if (indexInCache >= 0 && indexInCache < newOriginFeeds.size()) {
                        replaceAdToHidden(mTabId, newOriginFeeds, removeItem);
                    }
                } else {
                    // remove(Object) drops the first item that is equal to removeItem.
                    newOriginFeeds.remove(removeItem);
                }
                if (FeedFilter.checkAdFeed(removeItem)) {
                    ADRequester.postAdAbandonLog(removeItem, Als.AdsAbandonType.DUP_DISCARD_NEW);
                }
            }
        }
        // Every new item that is left is recorded, including stubs and items with duplicateData.
        mDupDataMemCache.putAll(newOriginFeeds);
        if (mAdFeedActionCollector != null) {
            mAdFeedActionCollector.putAll(newOriginFeeds);
        }

        // Delete removed old duplicate feed from DB.
        if (removeOld.size() > 0) {
            onDeleteDuplicatesFromDB(mTabId, removeOld);
        }

        // Each type is reported only when its array is not empty.
        ubcEvent(newDelArr, source, DUP_TYPE_NEW);
        ubcEvent(oldDelArr, source, DUP_TYPE_OLD);
        if (DEBUG) {
            Log.d(TAG, "newOriginFeeds size --> " + newOriginFeeds.size());
            Log.d(TAG, "oldCacheFeeds size --> " + oldCacheFeeds.size());
            Log.d(TAG, "processDuplicateBoth end --> " + System.currentTimeMillis());
        }
    }

    /**
     * Looks up current in compared by equals. The ad check looks at current, but the item taken
     * out or stubbed is the element found in the list.
     */
    public void processSingleDuplicate(@NonNull FeedBaseModel current,
                                       @NonNull List<FeedBaseModel> compared) {
        // Delete removed compared feed from DB.
        int indexInCache = compared.indexOf(current);
        if (indexInCache >= 0 && indexInCache < compared.size()) {
            FeedBaseModel removedItem = compared.get(indexInCache);
            if (FeedAbtestManager.isAdAsyncSwitch() && FeedFilter.checkAdFeed(current)) {
                replaceAdToHidden(mTabId, compared, removedItem);
            } else {
                compared.remove(indexInCache);
                // Without the stub, the DB row is deleted. In the stub case replaceAdToHidden
                // overwrites the row instead.
                FeedDBControl.getInstance().deleteFeed(removedItem, mTabId);
            }
        } else {
            if (DEBUG) {
                Log.e(TAG, "model id:" + current.id + ", title:" +
                        current.getHelper().getFeedTitle() + " 无法找到！！");
            }
        }
    }

    /**
     * Returns the new items that take over cached ones. newOriginFeeds itself is never changed.
     * Matched and nodup_del cached items are removed from oldCacheFeeds and from the DB.
     */
    public ArrayList<FeedBaseModel> processTopStick(List<FeedBaseModel> newOriginFeeds, List<FeedBaseModel> oldCacheFeeds) {

        ArrayList<FeedBaseModel> topstickFeedArray = new ArrayList<>(1);
        ArrayList<FeedBaseModel> toBeRemoved = new ArrayList<>(3);
        if (DEBUG) {
            Log.d(TAG, "processTopStick begin --> " + System.currentTimeMillis());
            Log.d(TAG, "newOriginFeeds size --> " + newOriginFeeds.size());
            Log.d(TAG, "oldCacheFeeds size --> " + oldCacheFeeds.size());
        }
        if (oldCacheFeeds == null || newOriginFeeds == null
                || oldCacheFeeds.size() <= 0 || newOriginFeeds.size() <= 0) {
            return topstickFeedArray;
        }
        Map<String, FeedBaseModel> newFeedMap = new HashMap<>(newOriginFeeds.size());
        for (FeedBaseModel feeds : newOriginFeeds) {
            newFeedMap.put(feeds.id, feeds);
        }

        if (oldCacheFeeds.size() > 0) {
            Iterator<FeedBaseModel> it = oldCacheFeeds.iterator();
            while (it.hasNext()) {
                boolean isRemoved = false;
                FeedBaseModel oldFeed = it.next();
                // Matches only by id, and only new items that carry duplicateData count.
                FeedBaseModel newFeed = newFeedMap.get(oldFeed.id);
                if (newFeed != null && newFeed.duplicateData != null) {
                    // Despite the names, oldModelStatus belongs to the new item and is filled from
                    // the cached item's status.
                    FeedRuntimeStatus oldModelStatus = newFeed.runtimeStatus;
                    final FeedRuntimeStatus newModelStatus = oldFeed.runtimeStatus;
                    //如果是keep_read则保留read状态，取cache中最新的状态isRead
                    if (newFeed.duplicateData.isKeepRead()) {
                        oldModelStatus.isRead = newModelStatus.isRead;
                    }
                    //取历史新数据的最新状态赋值给新历史数据
                    oldModelStatus.hasDisplayed = oldFeed.runtimeStatus.hasDisplayed;
                    oldModelStatus.hasRecorded = oldFeed.runtimeStatus.hasRecorded;
                    oldModelStatus.isDisplayedOnce = oldFeed.runtimeStatus.isDisplayedOnce;
                    oldModelStatus.clickTimestamp = oldFeed.runtimeStatus.clickTimestamp;
                    oldModelStatus.displayTimestamp = oldFeed.runtimeStatus.displayTimestamp;
                    oldModelStatus.showHt = oldFeed.runtimeStatus.showHt;
                    oldModelStatus.viewHeight = oldFeed.runtimeStatus.viewHeight;
                    isRemoved = true;
                    //tts播放信息保留
                    newFeed.getTtsModel().setTtsState(oldFeed.getTtsModel().getTtsState());
                    topstickFeedArray.add(newFeed);
                    toBeRemoved.add(oldFeed);
                    // Removing through the iterator keeps the traversal valid.
                    it.remove();
                }
                // Cached items marked nodup_del are dropped even when nothing new matches them.
                // The isRemoved check keeps an item from being removed twice.
                if (!isRemoved && oldFeed.duplicateData != null
                        && oldFeed.duplicateData.isNeedDupDel()) {
                    it.remove();
                    toBeRemoved.add(oldFeed);
                    //新出的置顶数据插入删除 nodup_del 的 item
                    if (DEBUG) {
                        Log.d(TAG, "删除旧的 nodup_del=1 数据：" + oldFeed.id);
                    }
                }
            }
            // All removed cached items are deleted from the DB in one batch.
            if (toBeRemoved.size() > 0) {
                // Delete removed top-stick old feed from DB.
                onDeleteDuplicatesFromDB(mTabId, toBeRemoved);
                if (DEBUG) {
                    Log.d(TAG, "delete feed size in DB: " + toBeRemoved.size());
                }
            }
        }

        if (DEBUG) {
            Log.d(TAG, "newOriginFeeds size --> " + newOriginFeeds.size());
            Log.d(TAG, "oldCacheFeeds size --> " + oldCacheFeeds.size());
            Log.d(TAG, "processTopStick end --> " + System.currentTimeMillis());
        }
        return topstickFeedArray;
    }

    /**
     * Uses the time stored by the last getUploadDupDataList. The collector gets the tabId
     * argument, while the mem cache uses its own tab.
     */
    public void requestSuccess(String tabId) {
        mDupDataMemCache.clear(mLastRefreshTime);
        if (mAdFeedActionCollector != null) {
            mAdFeedActionCollector.clear(tabId, mLastRefreshTime);
        }
    }

    public void storage() {
        mDupDataMemCache.storage();
    }

    /**
     * Sends event "261" with the count, the JSON array of ids and the type. Null or empty arrays
     * send nothing.
     */
    public void ubcEvent(JSONArray del, String source, String type) {
        //上报本次的去重数据
        if (del != null && del.length() > 0) {
            Map<String, String> extObject = new HashMap<>(3);
            extObject.put("value", String.valueOf(del.length()));
            extObject.put("data", del.toString());
            extObject.put("type", type);
            FeedUBCWrapper.ubcOnEvent("261", extObject, source);
        }
    }

    /**
     * Passed to the mem cache only when result is not null.
     */
    public void updateInsertFeedList(List<FeedBaseModel> result) {
        if (mDupDataMemCache != null && result != null) {
            mDupDataMemCache.updateInsertFeedList(result);
        }
    }

    /**
     * A null argument is ignored.
     */
    public void updateInsertFeedRecoData(FeedRecommendData insertRecoData) {
        if (mDupDataMemCache != null && insertRecoData != null) {
            mDupDataMemCache.addFeedRecommendData(insertRecoData);
        }
    }
}

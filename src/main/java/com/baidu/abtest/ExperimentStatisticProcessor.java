/*
 * Filters experiment statistics and answers whether an experiment is active. It keeps two views of
 * the experiments: a map by id for id-based calls and a list scanned by event key for event-based
 * calls. Every path passes through isNeedAddStatistic, so only experiments marked for upload and
 * not yet expired are reported or recorded. An accepted event goes to the dispatcher with its
 * experiment id and component key, and then the poster is told that data was added so it can
 * schedule an upload. Both collections are replaced wholesale by their setters and read under the
 * object lock.
 */
package com.baidu.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.abtest.common.LogUtils;
import com.baidu.abtest.model.ExperimentInfo;
import com.baidu.abtest.statistic.EventStatisticDispatcher;
import com.baidu.abtest.statistic.event.Event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * 处理 实验事件统计，和实验执行与否的控制
 *
 */
public class ExperimentStatisticProcessor {
    private static final String TAG = "ExperimentStatisticProcessor";
    private ConcurrentHashMap<Integer, ExperimentInfo> mExperimentInfoMap; //key为实验id
    /**
     * The list is scanned in order by event key, and the first experiment whose key equals the
     * event wins.
     */
    private List<ExperimentInfo> mExperimentInfoList;
    private ExperimentStatisticPoster mPoster;
    private EventStatisticDispatcher mEventStatisticDispatcher;

    private static final int SECONDS_MILLS = 1000;

    public ExperimentStatisticProcessor(Context context,
                                        StatisticOptions options,
                                        ExperimentStatisticPoster poster
    ) {
        mPoster = poster;
        mExperimentInfoMap = new ConcurrentHashMap<Integer, ExperimentInfo>();
        mExperimentInfoList = new ArrayList<ExperimentInfo>();
        mEventStatisticDispatcher = new EventStatisticDispatcher(context, mPoster, options);
    }

    /**
     * Returns null for a null or empty collection, but an empty list when experiments exist and
     * none qualifies. Each qualifying experiment becomes a two-element array of strings, id first
     * and then component key; for example, id 12 and key k give ["12","k"].
     */
    private ArrayList<JSONArray> buildExpInfoList(Collection<ExperimentInfo> colView) {
        ArrayList<JSONArray> expInfoList = null;
        if (colView != null && colView.size() > 0) {
            expInfoList = new ArrayList<JSONArray>(colView.size());
            for (ExperimentInfo info : colView) {
                if (isNeedAddStatistic(info)) {
                    JSONArray expInfoJSON = new JSONArray();
                    expInfoJSON.put(String.valueOf(info.getExperimentId()));
                    expInfoJSON.put(String.valueOf(info.getComponentKey()));
                    expInfoList.add(expInfoJSON);
                }
            }
        }
        return expInfoList;
    }

    private ExperimentInfo findExpInfoByEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            for (ExperimentInfo curr : mExperimentInfoList) {
                String currEvent = curr.getEventKey();
                if (!TextUtils.isEmpty(currEvent) && event.equals(currEvent)) {
                    return curr;
                }
            }
        }
        return null;
    }

    /**
     * Expiry is counted in seconds and is inclusive. With an expired time of 500, a current time
     * of 500 s still counts and 501 s does not. A null info, or one not marked for upload, is
     * always rejected.
     */
    private boolean isNeedAddStatistic(ExperimentInfo info) {
        boolean isNeedAddStat = false;
        if (info != null) {
            // Integer division truncates, so the result changes only at whole seconds.
            long currTimeSeconds = System.currentTimeMillis()/1000;
            boolean isValided = info.isNeedUpload();
            if (isValided && currTimeSeconds <= info.getExpiredTime()) {
                isNeedAddStat = true;
            } else {
                LogUtils.d(TAG, " isNeedAddStatistic, curr time = " + currTimeSeconds +
                        ", expire time = " + info.getExpiredTime() + ", is need upload = " + info.isNeedUpload());
            }
        }
        return isNeedAddStat;
    }

    /**
     * 为实验添加打点信息
     *
     * @param event   统计的事件
     */
    public synchronized void addExperimentStatistic(String event) {
        // The experiment is resolved by event key, so when several experiments share a key only
        // the first one in the list gets the event.
        ExperimentInfo info = findExpInfoByEvent(event);
        LogUtils.d(TAG, "add experiment statistic experiment ,  event = " + event);
        if (info != null) {
            boolean isValided = isNeedAddStatistic(info);
            LogUtils.d(TAG, " isNeedAdd: " + isValided);
            if (isValided) {
                Event statEvent = new Event(event);
                mEventStatisticDispatcher.dispatchEvent(info.getExperimentId(),
                        info.getComponentKey(), statEvent, false);
                // This is reached only after a dispatch, so the upload timer is started or fired
                // only for accepted events.
                mPoster.notifyHasDataAdded();
            }
        }
    }

    /**
     * This method is not synchronized. It only asks the dispatcher to produce the upload file, and
     * it is where the poster's force message ends.
     */
    public void forceUpload() {
        mEventStatisticDispatcher.generateUploadFile();
    }

    public synchronized ExperimentInfo getExpInfo(int id) {
        return mExperimentInfoMap.get(id);
    }

    /**
     * Follows the same null-versus-empty rule as buildExpInfoList, but returns ExpInfo objects
     * that hold the id and component key.
     */
    public synchronized ArrayList<ExpInfo> getExpInfoList() {
        ArrayList<ExpInfo> expInfoList = null;
        Collection<ExperimentInfo> colView = mExperimentInfoMap.values();
        if (colView != null && colView.size() > 0) {
            expInfoList = new ArrayList<ExpInfo>(colView.size());
            for (ExperimentInfo info : colView) {
                if (isNeedAddStatistic(info)) {
                    ExpInfo expInfo = new ExpInfo(info.getExperimentId(), info.getComponentKey());
                    expInfoList.add(expInfo);
                }
            }
        }
        return expInfoList;
    }

    /**
     * Returns null when no experiment qualifies; otherwise the nested arrays are joined into one
     * JSON string, for example [["12","k"],["15","m"]]. The order follows the map's iteration
     * order.
     */
    public synchronized String getExpInfos() {
        JSONArray expInfosJSON = new JSONArray();
        String expInfo = null;
        Collection<ExperimentInfo> colView = mExperimentInfoMap.values();
        ArrayList<JSONArray> expInfoList = buildExpInfoList(colView);
        if (expInfoList != null && expInfoList.size() > 0) {
            for (JSONArray elem : expInfoList) {
                expInfosJSON.put(elem);
            }
            expInfo = expInfosJSON.toString();
        }
        return expInfo;
    }

    /**
     * Returns false for unknown ids, and also for known experiments that are expired or not marked
     * for upload.
     */
    public synchronized boolean isInExperiment(int id) {
        ExperimentInfo info = mExperimentInfoMap.get(id);
        if (info != null) {
            return isNeedAddStatistic(info);
        }
        return false;
    }

    public synchronized void setExperimentInfoList(List<ExperimentInfo> experimentEventInfoList) {
        // Clearing and adding under the lock means event lookups never see a half-replaced list. A
        // null argument makes addAll throw after the old list has already been cleared.
        this.mExperimentInfoList.clear();
        this.mExperimentInfoList.addAll(experimentEventInfoList);
        LogUtils.d(TAG, "set experiment event info list, experiment count = " + mExperimentInfoList.size());
    }

    public synchronized void setExperimentMap(HashMap<Integer, ExperimentInfo> map) {
        // ConcurrentHashMap rejects null keys and values, so a null entry in the incoming HashMap
        // throws here after the old map is cleared.
        mExperimentInfoMap.clear();
        mExperimentInfoMap.putAll(map);
        LogUtils.d(TAG, "set experiment Map, experiment count = " + mExperimentInfoMap.size());
    }

    /**
     * 为实验添加打点信息
     *
     * @param event 统计的事件
     * @param value   统计事件值
     */
    public synchronized void addExperimentStatistic(String event, int value) {
        ExperimentInfo info = findExpInfoByEvent(event);
        LogUtils.d(TAG, "add experiment statistic experiment , event = " + event + " eventValue: " + value);
        if (info != null) {
            boolean isValided = isNeedAddStatistic(info);
            LogUtils.d(TAG, " isNeedAdd: " + isValided);
            if (isValided) {
                Event statEvent = new Event(event, value);
                mEventStatisticDispatcher.dispatchEvent(info.getExperimentId(),
                        info.getComponentKey(), statEvent, false);
                mPoster.notifyHasDataAdded();
            }
        }
    }

    /**
     * 为实验添加打点信息
     *
     * @param expId 实验Id
     * @param event 统计的事件
     */
    public synchronized void addExperimentStatistic(int expId, String event) {
        // The id-based overloads look the experiment up in the map, so they do not depend on the
        // event-key list.
        ExperimentInfo info = mExperimentInfoMap.get(expId);
        LogUtils.d(TAG, "add experiment statistic experiment , " + " expId = " + expId + ", event = " + event);
        if (info != null) {
            boolean isValided = isNeedAddStatistic(info);
            LogUtils.d(TAG, " isNeedAdd: " + isValided);
            if (isValided) {
                Event statEvent = new Event(event);
                mEventStatisticDispatcher.dispatchEvent(expId, info.getComponentKey(), statEvent, false);
                mPoster.notifyHasDataAdded();
            }
        }
    }

    /**
     * 为实验添加打点信息
     *
     * @param expId 实验Id
     * @param event 统计的事件
     * @param value   统计事件值
     */
    public synchronized void addExperimentStatistic(int expId, String event, int value) {
        ExperimentInfo info = mExperimentInfoMap.get(expId);
        LogUtils.d(TAG, "add experiment statistic experiment , " + " expId = " + expId + ", event = " + event
                + " eventValue: " + value);
        if (info != null) {
            boolean isValided = isNeedAddStatistic(info);
            LogUtils.d(TAG, " isNeedAdd: " + isValided);
            if (isValided) {
                Event statEvent = new Event(event, value);
                mEventStatisticDispatcher.dispatchEvent(expId, info.getComponentKey(), statEvent, false);
                mPoster.notifyHasDataAdded();
            }
        }
    }
}

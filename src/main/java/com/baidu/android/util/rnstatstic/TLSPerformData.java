/*
 * Tracks React Native batch and render timings for one root view tag. Timings are kept in a
 * batch-id map that preserves first insertion order. A view creation opens a window.
 * batchCompleteStart then creates or resets the entry for a batch, and batchCompleteEnd closes the
 * window into that entry. Render start and end only stamp entries that already exist. The order of
 * entries decides which batch RNFeedPerfData.print treats as the reference.
 */
package com.baidu.android.util.rnstatstic;

import com.baidu.searchbox.rnstatstic.BatchPerfData;

import java.util.LinkedHashMap;

public class TLSPerformData {
    /**
     * Insertion order is kept even when a batch id is reused, because re-putting an existing key
     * does not move it.
     */
    public LinkedHashMap<Integer, BatchPerfData> batchDataMap = new LinkedHashMap<Integer, BatchPerfData>();
    //runApplication开始时间
    public long runApplicationStart;
    public int rootViewTag;

    /**
     * Receives the whole channel record once rendering of the first visible view ends.
     */
    public RNStatisticDataSubscriber statisticDataSubscriber;

    //每一批次之前创建的第一个View
    public long batchFirstCreateView;

    public TLSPerformData(int rootViewTag) {
        this.rootViewTag = rootViewTag;
    }

    /**
     * 记录批次开始
     */
    public void recordBatchCompleteStart(int batchId, long currentTime) {
        // A repeated batch id reuses its entry and calls reset before the new start time is
        // stamped.
        BatchPerfData batchPerfData = batchDataMap.get(batchId);
        if (batchPerfData == null) {
            batchPerfData = new BatchPerfData();
            batchDataMap.put(batchId, batchPerfData);
        }
        //开始一个新的批次
        batchPerfData.reset();
        batchPerfData.batchStart = currentTime;
    }

    /**
     * 记录批次结束
     */
    public void recordBatchCompleteEnd(int batchId, long currentTime) {
        BatchPerfData batchPerfData = batchDataMap.get(batchId);
        if (batchPerfData != null) {
            batchPerfData.batchEnd = currentTime;
            // The first view time of the window moves into this batch, and zeroing it opens the
            // next window. An unknown batch id leaves the window open.
            batchPerfData.bathFirstView = batchFirstCreateView;
            batchFirstCreateView = 0;
        }
    }

    public void recordRenderStart(int batchId, long currentTime){
        BatchPerfData batchPerfData = batchDataMap.get(batchId);
        if (batchPerfData != null) {
            batchPerfData.renderStart = currentTime;
        }
    }

    /**
     * 记录批次 首屏第一个View
     */
    public void recordRenderEnd(int batchId, boolean hasFirstVisibleView, long currentTime) {
        // Ids that never got a batch start are ignored, so they cannot add entries.
        BatchPerfData batchPerfData = batchDataMap.get(batchId);
        if (batchPerfData != null) {
            batchPerfData.renderEnd = currentTime;
            batchPerfData.hasFirstVisibleView = hasFirstVisibleView;
        }
    }

    /**
     * 记录本批次第一个创建View的时间
     */
    public void recordCreateView(int batchId, long currentTime) {
        // Zero means no view has been created since the last batch end, so only the earliest
        // creation is kept. batchId does not affect the result.
        if (batchFirstCreateView == 0) {
            batchFirstCreateView = currentTime;
        }
    }
}

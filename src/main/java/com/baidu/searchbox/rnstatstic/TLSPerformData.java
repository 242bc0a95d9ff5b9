/*
 * Timings for one React root view. Batch records are keyed by batch id and kept in insertion
 * order. batchFirstCreateView holds the first createView time seen since the last batch end; a
 * batch end copies it into that batch and resets it to zero. For example, createView at 100 and
 * 120 followed by a batch end at 150 stores 100 as the batch's first view and leaves 0 pending.
 */
package com.baidu.searchbox.rnstatstic;

import java.util.LinkedHashMap;

@Deprecated
public class TLSPerformData {
    public long runApplicationStart;
    public LinkedHashMap<Integer, BatchPerfData> batchDataMap = new LinkedHashMap<>();
    public int rootViewTag;
    public long batchFirstCreateView;
    public RNStatisticDataSubscriber statisticDataSubscriber;

    public TLSPerformData(int tag) {
        rootViewTag = tag;
    }

    /**
     * A reused batch id keeps its map position but is reset, so stale render times from an earlier
     * batch are cleared.
     */
    public void recordBatchCompleteStart(int batchID, long startMills) {
        BatchPerfData batchPerfData = batchDataMap.get(batchID);
        if (batchPerfData == null) {
            batchPerfData = new BatchPerfData();
            batchDataMap.put(batchID, batchPerfData);
        }
        batchPerfData.reset();
        batchPerfData.batchStart = startMills;
    }

    public void recordBatchCompleteEnd(int batchID, long startMills) {
        BatchPerfData batchPerfData = batchDataMap.get(batchID);
        if (batchPerfData != null) {
            batchPerfData.batchEnd = startMills;
            // Moves the pending createView time into this batch; the reset to zero makes
            // RNStatisticUtil skip further batches for this root until another createView arrives.
            batchPerfData.bathFirstView = batchFirstCreateView;
            batchFirstCreateView = 0;
        }
    }

    public void recordCreateView(int batchID, long startMills) {
        // Zero means nothing is pending, so only the first call after a reset sets the stamp; the
        // batch id is not used.
        if (batchFirstCreateView == 0) {
            batchFirstCreateView = startMills;
        }
    }

    public void recordRenderStart(int batchID, long startMills) {
        BatchPerfData batchPerfData = batchDataMap.get(batchID);
        if (batchPerfData != null) {
            batchPerfData.renderStart = startMills;
        }
    }



    public void recordRenderEnd(int batchID, boolean firstVisibleViewCreated, long startMills) {
        BatchPerfData batchPerfData = batchDataMap.get(batchID);
        if (batchPerfData != null) {
            batchPerfData.renderEnd = startMills;
            batchPerfData.hasFirstVisibleView = firstVisibleViewCreated;
        }
    }
}

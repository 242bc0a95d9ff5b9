/*
 * Per-channel timing record for one click-to-first-screen run. RNStatisticUtil creates it on
 * click, fills the click and root view times, and attaches a TLSPerformData whose batch map
 * collects the timings of each batch. print walks those batches in the order they were inserted.
 * It reports the first batch, then the first batch that produced a visible view, and derives each
 * stage's cost from the differences between timestamps.
 */
package com.baidu.searchbox.rnstatstic;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;

@Deprecated
public class RNFeedPerfData {
    public String channelId;
    public long clickStart;
    public long clickEnd;

    public long createReactRootViewStart;
    public long createReactRootViewEnd;

    /**
     * Stays null until a root view is bound to this channel; print does nothing while it is null.
     */
    public TLSPerformData tlsPerformData;

    public boolean firstVisibleViewCreated;
    public long firstVisibleViewCreatedTime;

    /**
     * Resets every timing and drops the root view data but keeps channelId, so one record can be
     * reused for a new click on the same channel.
     */
    public void clear(){
        clickStart = 0;
        clickEnd = 0;
        createReactRootViewStart = 0;
        createReactRootViewEnd = 0;
        tlsPerformData = null;
        firstVisibleViewCreated = false;
        firstVisibleViewCreatedTime = 0;
    }

    public RNFeedPerfData(String channelId){
        this.channelId = channelId;
    }

    /**
     * batchDataMap is a LinkedHashMap, so iteration follows the order in which batches were first
     * recorded; index 0 is the earliest batch.
     */
    public void print() {
        if(tlsPerformData == null)
            return;
        StringBuffer sb = new StringBuffer();
        sb.append("channelId:").append(channelId);
        sb.append("\n");
        sb.append("rootTag:").append(tlsPerformData.rootViewTag);
        sb.append("\n");
        // Kept so later stage costs can be measured from the first batch's timestamps.
        BatchPerfData firstBatchPerData = null;
        sb.append("click Start:").append(clickStart);
        sb.append("\n");
        sb.append("runApplication:").append(tlsPerformData.runApplicationStart);
        sb.append("\n");

        LinkedHashMap<Integer,BatchPerfData> data =  tlsPerformData.batchDataMap;
        if(data != null){
            int i = 0;
            Iterator<Integer> iterator = data.keySet().iterator();
            while (iterator != null && iterator.hasNext()){
                int key =iterator.next();
                BatchPerfData perStatistic = tlsPerformData.batchDataMap.get(key);
                // Only the first entry is printed as the first batch; every entry is then checked
                // for the visible flag.
                if(i == 0){
                    firstBatchPerData = perStatistic;
                    sb.append("firstCreateView:").append(perStatistic.bathFirstView);
                    sb.append("\n");
                    sb.append("firstBatchStart:").append(perStatistic.batchStart);
                    sb.append("\n");
                    sb.append("firstBatchEnd:").append(perStatistic.batchEnd);
                    sb.append("\n");

                    sb.append("firstRenderStart").append(perStatistic.renderStart);
                    sb.append("\n");
                    sb.append("firstRenderEnd").append(perStatistic.renderEnd);
                    sb.append("\n");
                }
                i ++;
                if(perStatistic.hasFirstVisibleView){
                    sb.append("firstScreenCreateView:").append(perStatistic.bathFirstView);
                    sb.append("\n");
                    // This time comes from this record, set by RNStatisticUtil.firstVisibleView,
                    // not from the batch.
                    sb.append("firstVisibleView:").append(firstVisibleViewCreatedTime);
                    sb.append("\n");
                    sb.append("firstScreenBatchStart:").append(perStatistic.batchStart);
                    sb.append("\n");
                    sb.append("firstScreenBatchEnd:").append(perStatistic.batchEnd);
                    sb.append("\n");

                    sb.append("firstScreenRenderStart").append(perStatistic.renderStart);
                    sb.append("\n");
                    sb.append("firstScreenRenderEnd").append(perStatistic.renderEnd);
                    sb.append("\n");

                    sb.append("========累加得到click-首屏渲染结束时间==========");
                    sb.append("\n");
                    // Each cost is the gap between two stamps; for example, a click at 900 and
                    // runApplication at 1000 print 100, and createView at 1150 then gives a js
                    // init of 150.
                    sb.append("runApplication-clickStart costTime:").append(tlsPerformData.runApplicationStart - clickStart);
                    sb.append("\n");
                    sb.append("firstCreateView(js init) costTime:").append(firstBatchPerData.bathFirstView - tlsPerformData.runApplicationStart);
                    sb.append("\n");
                    sb.append("firstBatch(js exec)  costTime:").append(firstBatchPerData.batchStart - firstBatchPerData.bathFirstView);
                    sb.append("\n");

                    sb.append("firstBatch Layout  costTime:").append(firstBatchPerData.batchEnd - firstBatchPerData.batchStart);
                    sb.append("\n");
                    sb.append("firstScreenBatch load data  costTime:").append(perStatistic.bathFirstView - firstBatchPerData.batchEnd);
                    sb.append("\n");
                    sb.append("firstScreenBatch js execute costTime:").append(perStatistic.batchStart - perStatistic.bathFirstView);
                    sb.append("\n");
                    sb.append("firstScreenBatch layout costTime:").append(perStatistic.batchEnd - perStatistic.batchStart);
                    sb.append("\n");
                    sb.append("firstScreenBatch render costTime:").append(perStatistic.renderEnd - perStatistic.batchEnd);
                    sb.append("\n");
                    // Whole span from click to the end of the first-screen batch's render, for
                    // example 900 to 2400 giving 1500.
                    sb.append("firstScreen total costTime:").append(perStatistic.renderEnd - clickStart);
                    sb.append("\n");
                    // Only the first flagged batch is reported; if no batch is flagged, the log
                    // holds just the header and first-batch lines.
                    break;
                }
            }
        }
        Log.d("RNFeedPerfData", sb.toString());
    }


}

/*
 * Holds one channel's timing record for a React Native feed page and turns it into a debug report.
 * Click times and the first-visible-view flag live here, while per-batch layout and render times
 * come from the attached TLSPerformData. print walks those batches in insertion order. It takes
 * the first batch as the reference batch and the first batch flagged with a visible view as the
 * first-screen batch. It then logs the cost of each step from the click to the end of first-screen
 * rendering.
 */
package com.baidu.android.util.rnstatstic;

import android.util.Log;

import java.util.Iterator;
import com.baidu.searchbox.rnstatstic.BatchPerfData;

import java.util.LinkedHashMap;

public class RNFeedPerfData {
    public long clickEnd;
    public long clickStart;
    public long createReactRootViewEnd;
    public long createReactRootViewStart;
    public boolean firstVisibleViewCreated;
    public long firstVisibleViewCreatedTime;
    public String channelId;

    /**
     * Attached when the root view is added, so it is null until then; print writes nothing while
     * it is null.
     */
    public TLSPerformData tlsPerformData;

    public RNFeedPerfData(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Puts every timing back to its unset state when the same channel is clicked again. channelId
     * is kept, and the batch data is detached rather than emptied.
     */
    public void clear() {
        clickStart = 0;
        clickEnd = 0;
        createReactRootViewStart = 0;
        createReactRootViewEnd = 0;
        tlsPerformData = null;
        firstVisibleViewCreated = false;
        firstVisibleViewCreatedTime = 0;
    }

    public void print() {
        if (tlsPerformData == null) {
            return;
        }
        // All lines go into one buffer so the whole report is written in a single log call.
        StringBuffer sb = new StringBuffer();
        sb.append("channelId:" + channelId);
        sb.append("\n");
        sb.append("rootTag:" + tlsPerformData.rootViewTag);
        sb.append("\n");
        sb.append("click Start:" + clickStart);
        sb.append("\n");
        sb.append("runApplication:" + tlsPerformData.runApplicationStart);
        sb.append("\n");
        LinkedHashMap<Integer, BatchPerfData> batchDataMap = tlsPerformData.batchDataMap;
        if (batchDataMap != null) {
            Iterator<Integer> keyIterator = batchDataMap.keySet().iterator();
            // index marks the first entry in insertion order as the reference batch. If that first
            // value is null, the reference stays null and no first-screen section is written for
            // any later batch.
            int index = 0;
            BatchPerfData batchPerfData = null;
            while (keyIterator != null && keyIterator.hasNext()) {
                int batchID = keyIterator.next();
                BatchPerfData perfData = tlsPerformData.batchDataMap.get(batchID);
                if (index == 0) {
                    if (perfData != null) {
                        sb.append("firstCreateView:" + perfData.bathFirstView);
                        sb.append("\n");
                        sb.append("firstBatchStart:" + perfData.batchStart);
                        sb.append("\n");
                        sb.append("firstBatchEnd:" + perfData.batchEnd);
                        sb.append("\n");
                        sb.append("firstRenderStart" + perfData.renderStart);
                        sb.append("\n");
                        sb.append("firstRenderEnd" + perfData.renderEnd);
                        sb.append("\n");
                        batchPerfData = perfData;
                    }
                }
                // This check also runs on the first entry, so the first-screen batch can be the
                // reference batch itself.
                if (batchPerfData != null) {
                    if (perfData != null) {
                        if (perfData.hasFirstVisibleView) {
                            sb.append("firstScreenCreateView:" + perfData.bathFirstView);
                            sb.append("\n");
                            sb.append("firstVisibleView:" + firstVisibleViewCreatedTime);
                            sb.append("\n");
                            sb.append("firstScreenBatchStart:" + perfData.batchStart);
                            sb.append("\n");
                            sb.append("firstScreenBatchEnd:" + perfData.batchEnd);
                            sb.append("\n");
                            sb.append("firstScreenRenderStart" + perfData.renderStart);
                            sb.append("\n");
                            sb.append("firstScreenRenderEnd" + perfData.renderEnd);
                            sb.append("\n");
                            sb.append("========累加得到click-首屏渲染结束时间==========");
                            sb.append("\n");
                            // Each segment subtracts the previous end point, so the segments add
                            // up to the total below. Example: click 1000, runApplication 1100,
                            // reference first view 1300, start 1350, end 1400, first-screen first
                            // view 1600, start 1650, end 1700, render end 1750 gives
                            // 100+200+50+50+200+50+50+50 = 750 = 1750 - 1000.
                            sb.append("runApplication-clickStart costTime:" + (tlsPerformData.runApplicationStart - clickStart));
                            sb.append("\n");
                            sb.append("firstCreateView(js init) costTime:" + (batchPerfData.bathFirstView - tlsPerformData.runApplicationStart));
                            sb.append("\n");
                            sb.append("firstBatch(js exec)  costTime:" + (batchPerfData.batchStart - batchPerfData.bathFirstView));
                            sb.append("\n");
                            sb.append("firstBatch Layout  costTime:" + (batchPerfData.batchEnd - batchPerfData.batchStart));
                            sb.append("\n");
                            sb.append("firstScreenBatch load data  costTime:" + (perfData.bathFirstView - batchPerfData.batchEnd));
                            sb.append("\n");
                            sb.append("firstScreenBatch js execute costTime:" + (perfData.batchStart - perfData.bathFirstView));
                            sb.append("\n");
                            sb.append("firstScreenBatch layout costTime:" + (perfData.batchEnd - perfData.batchStart));
                            sb.append("\n");
                            sb.append("firstScreenBatch render costTime:" + (perfData.renderEnd - perfData.batchEnd));
                            sb.append("\n");
                            sb.append("firstScreen total costTime:" + (perfData.renderEnd - clickStart));
                            sb.append("\n");
                            // Stops at the first flagged batch, so later batches are never
                            // reported.
                            break;
                        }
                    }
                }
                index++;
            }
        }
        Log.d("RNFeedPerfData", sb.toString());
    }
}

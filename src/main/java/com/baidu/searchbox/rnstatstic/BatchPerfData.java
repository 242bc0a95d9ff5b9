/*
 * Mutable timings for one batch: batch and render start and end, its first createView time and a
 * first-visible flag; reset zeroes them all.
 */
package com.baidu.searchbox.rnstatstic;

@Deprecated
public class BatchPerfData {
    public long batchStart;
    public long batchEnd;

    public long renderStart;
    public long renderEnd;
    public long bathFirstView;
    public boolean hasFirstVisibleView;

    public void reset(){
        bathFirstView = 0l;
        batchStart = 0l;
        batchEnd = 0l;
        renderStart = 0l;
        renderEnd = 0l;
        hasFirstVisibleView = false;
    }
}

/*
 * Owns the monitor thread and turns its raw readings into used memory for the viewer.
 */
package com.baidu.ugc.feature.monitor;

import android.content.Context;

public class MemoryMonitorProsenter implements MemoryMonitor.OnUpdateListener {


    private MemoryMonitor mMemMonitor;

    private MemoryMonitorViewer mViewer;

    private static final String TAG = "DeviceMonitor";

    public MemoryMonitorProsenter(MemoryMonitorViewer viewer) {
        mViewer = viewer;
    }

    @Override
    public void onUpdate(long totalMemeory, long availMemory) {
        // Runs on the monitor thread; total 4000 and available 1500 report 2500 used.
        mViewer.onMomeryUpdate(totalMemeory - availMemory);
    }

    /**
     * Builds a fresh thread on each call because a Java Thread can be started only once, so start
     * after stop works.
     */
    public void start(Context context) {
        mMemMonitor = new MemoryMonitor(context);
        mMemMonitor.setUpdateListener(this);
        mMemMonitor.start();
    }

    public void stop() {
        if(mMemMonitor != null) {
            mMemMonitor.interrupt();
        }
    }


}

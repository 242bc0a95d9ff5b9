/*
 * Sits between the viewer and the presenter: it builds the presenter for the given viewer and
 * forwards start and stop to it, handing over the viewer's Context on start.
 */
package com.baidu.ugc.feature.monitor;

public class MemoryMonitorController {
    private MemoryMonitorProsenter mMemPreserter;
    private MemoryMonitorViewer mViewHolder;

    public MemoryMonitorController(MemoryMonitorViewer viewHolder) {
        mViewHolder = viewHolder;
        mMemPreserter = new MemoryMonitorProsenter(mViewHolder);
    }

    /**
     * Only stops the monitor thread, the same as stop().
     */
    public void destroy() {
        if(mMemPreserter != null) {
            mMemPreserter.stop();
        }
    }

    public void start() {
        if(mMemPreserter != null) {
            mMemPreserter.start(mViewHolder.getContext());
        }
    }

    public void stop() {
        if(mMemPreserter != null) {
            mMemPreserter.stop();
        }
    }


}

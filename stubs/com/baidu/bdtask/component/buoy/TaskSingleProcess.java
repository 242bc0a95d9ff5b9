// Stand-in for the task SDK's buoy progress: the task's total steps and the share done (0..1).
package com.baidu.bdtask.component.buoy;

public class TaskSingleProcess {
    private final long total;
    private final double curRate;

    public TaskSingleProcess(long total, double curRate) {
        this.total = total;
        this.curRate = curRate;
    }

    public long getTotal() {
        return total;
    }

    public double getCurRate() {
        return curRate;
    }
}

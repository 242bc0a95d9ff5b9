/*
 * Plain payload classes: one pairs a task id with a source for a request, the other a task id with
 * a type and value for a report.
 */
package com.baidu.searchbox.live.task;

public class TaskRequester {


    public static class TaskRequestBean {
        public String taskId;
        public String source;

        public TaskRequestBean(String taskId, String source) {
            this.taskId = taskId;
            this.source = source;
        }
    }

    public static class TaskReportBean {
        public String taskId = null;
        public String type;
        public String value;
    }
}

/*
 * Holds the task log tag and a debug flag read once at class load.
 */
package com.baidu.searchbox.live.task;

import com.baidu.searchbox.live.di.LiveSdkRuntime;

public class TaskConstant {
    public static final boolean DEBUG = LiveSdkRuntime.INSTANCE.isDebug();

    public static final String TASK_TAG = "task_tag";

}

// Stand-in for the feed SDK's task chain data (com.baidu.searchbox.feed.util.task): what one step hands the next; the
// platform SDK's (com.baidu.android.util.concurrent.task) under the feed SDK's name.
package com.baidu.searchbox.feed.util.task;

public class TaskOperation extends com.baidu.android.util.concurrent.task.TaskOperation {
}

// Stand-in for the feed SDK's event FeedAdVideoTwoSecMonitorEvent (com.baidu.searchbox.feed.event): an ad video was seen for two seconds.
package com.baidu.searchbox.feed.event;

public class FeedAdVideoTwoSecMonitorEvent {
    public String mTaskId;
}

// Stand-in for the feed SDK's event VideoTabPageResumeEvent (com.baidu.searchbox.feed.event): the video tab's page resumed.
package com.baidu.searchbox.feed.event;

public class VideoTabPageResumeEvent {

}

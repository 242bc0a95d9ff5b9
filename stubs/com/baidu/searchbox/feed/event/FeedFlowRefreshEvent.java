// Stand-in for the feed SDK's event FeedFlowRefreshEvent (com.baidu.searchbox.feed.event): the main feed was refreshed (state, and the number of new rows or -1).
package com.baidu.searchbox.feed.event;

public class FeedFlowRefreshEvent {
    public int state;
    public int refreshCount;
}

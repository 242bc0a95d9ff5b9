// Stand-in for the feed SDK's event MuteAutoPlayEvent (com.baidu.searchbox.feed.event): the next muted video of a tab may start.
package com.baidu.searchbox.feed.event;

public class MuteAutoPlayEvent {
    public String tabId;

    public MuteAutoPlayEvent(String tabId) {
        this.tabId = tabId;
    }
}

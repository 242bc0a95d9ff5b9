// Stand-in for the feed SDK's event RefreshCompletedEvent (com.baidu.searchbox.feed.event): a pull-to-refresh finished (type).
package com.baidu.searchbox.feed.event;

public class RefreshCompletedEvent {
    public final int type;

    public RefreshCompletedEvent(int type) {
        this.type = type;
    }
}

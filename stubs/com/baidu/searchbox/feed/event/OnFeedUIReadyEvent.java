// Stand-in for the feed SDK's event OnFeedUIReadyEvent (com.baidu.searchbox.feed.event): the feed's UI is ready (type).
package com.baidu.searchbox.feed.event;

public class OnFeedUIReadyEvent {
    public final int type;

    public OnFeedUIReadyEvent(int type) {
        this.type = type;
    }
}

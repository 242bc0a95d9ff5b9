// Stand-in for the feed SDK's event OnFeedUIReady (com.baidu.searchbox.feed.event): a channel's feed list is shown, with or without rows.
package com.baidu.searchbox.feed.event;

public class OnFeedUIReady {
    public final boolean hasData;
    public final String channelId;

    public OnFeedUIReady(boolean hasData, String channelId) {
        this.hasData = hasData;
        this.channelId = channelId;
    }
}

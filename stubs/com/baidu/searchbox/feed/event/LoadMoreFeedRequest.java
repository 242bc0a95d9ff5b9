// Stand-in for the feed SDK's event LoadMoreFeedRequest (com.baidu.searchbox.feed.event): a channel's list is to load more rows.
package com.baidu.searchbox.feed.event;

public class LoadMoreFeedRequest {
    public String channelId;

    public LoadMoreFeedRequest(String channelId) {
        this.channelId = channelId;
    }
}

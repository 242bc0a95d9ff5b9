// Stand-in for the feed SDK's event PrefetchFeedEvent (com.baidu.searchbox.feed.event): the main feed's prefetched answer (model, status code, refresh source).
package com.baidu.searchbox.feed.event;

import com.baidu.searchbox.feed.model.FeedFlowModel;

public class PrefetchFeedEvent {
    public final FeedFlowModel feedFlowModel;
    public final int statusCode;
    public final String refreshState;

    public PrefetchFeedEvent(FeedFlowModel feedFlowModel, int statusCode, String refreshState) {
        this.feedFlowModel = feedFlowModel;
        this.statusCode = statusCode;
        this.refreshState = refreshState;
    }
}

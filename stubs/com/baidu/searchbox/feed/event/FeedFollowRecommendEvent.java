// Stand-in for the feed SDK's event FeedFollowRecommendEvent (com.baidu.searchbox.feed.event): a follow recommendation came with the feed.
package com.baidu.searchbox.feed.event;

import com.baidu.searchbox.feed.model.FeedBusinessModel;

public class FeedFollowRecommendEvent {
    public final FeedBusinessModel model;

    public FeedFollowRecommendEvent(FeedBusinessModel model) {
        this.model = model;
    }
}

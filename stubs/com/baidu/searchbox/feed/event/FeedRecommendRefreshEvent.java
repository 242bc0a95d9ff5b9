// Stand-in for the feed SDK's event FeedRecommendRefreshEvent (com.baidu.searchbox.feed.event): the recommend tab is to refresh, with the feed-flow state that asks for it.
package com.baidu.searchbox.feed.event;

public class FeedRecommendRefreshEvent {
    public String mFeedFlowState;
    public boolean isForeground;

    public FeedRecommendRefreshEvent(String feedFlowState, boolean isForeground) {
        this.mFeedFlowState = feedFlowState;
        this.isForeground = isForeground;
    }
}

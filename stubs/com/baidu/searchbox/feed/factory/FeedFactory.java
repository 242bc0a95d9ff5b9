// Stand-in for the feed SDK's factory (com.baidu.searchbox.feed.factory): where the host hands in its template collector.
package com.baidu.searchbox.feed.factory;

import com.baidu.searchbox.feed.base.FeedTemplateManager;

public final class FeedFactory {
    private FeedFactory() {
    }

    public static void setFeedTemplateCollector(FeedTemplateManager.Collector collector) {
        FeedTemplateManager.SERVICE.setCollector(collector);
    }
}

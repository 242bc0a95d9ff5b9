// Stand-in for the feed SDK's built-in templates (com.baidu.searchbox.feed.factory): the list header, the load-more
// footer, the refresh time line and the hidden row, on the feed module's own views.
package com.baidu.searchbox.feed.factory;

import com.baidu.searchbox.feed.base.EmptyFeedTemplateView;
import com.baidu.searchbox.feed.base.IFeedTemplate;
import com.baidu.searchbox.feed.base.SimpleFeedTemplate;
import com.baidu.searchbox.feed.model.FeedItemHidden;
import com.baidu.searchbox.feed.widget.feedflow.FeedFooterView;
import com.baidu.searchbox.feed.widget.feedflow.FeedHeaderView;
import com.baidu.searchbox.feed.widget.feedflow.RefreshTimeLine;

public final class LegacyFeedTemplates {
    private LegacyFeedTemplates() {
    }

    public static final IFeedTemplate VIEW_TYPE_HEADER =
            new SimpleFeedTemplate("feed_header", FeedHeaderView.class, null, SimpleFeedTemplate.Policy.POLICY);
    public static final IFeedTemplate VIEW_TYPE_FOOTER =
            new SimpleFeedTemplate("feed_footer", FeedFooterView.class, null, SimpleFeedTemplate.Policy.POLICY);
    public static final IFeedTemplate VIEW_TYPE_TIMELINE =
            new SimpleFeedTemplate("timeline", RefreshTimeLine.class, null, SimpleFeedTemplate.Policy.POLICY);
    public static final IFeedTemplate VIEW_TYPE_HIDDEN =
            new SimpleFeedTemplate("hidden", EmptyFeedTemplateView.class, FeedItemHidden.class,
                    SimpleFeedTemplate.Policy.POLICY);
}

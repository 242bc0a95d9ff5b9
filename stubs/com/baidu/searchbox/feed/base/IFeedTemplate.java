// Stand-in for the feed SDK's template descriptor (com.baidu.searchbox.feed.base): a layout name with the row view and
// the item data it makes. NO_MATCH stands for a layout that no template serves.
package com.baidu.searchbox.feed.base;

import android.content.Context;

import com.baidu.searchbox.feed.model.FeedItemData;

public interface IFeedTemplate {
    IFeedTemplate NO_MATCH = new IFeedTemplate() {
        @Override
        public String getName() {
            return "";
        }

        @Override
        public FeedTemplate createItemView(Context context) {
            return new EmptyFeedTemplateView(context);
        }

        @Override
        public FeedItemData createItemData() {
            return null;
        }
    };

    String getName();

    FeedTemplate createItemView(Context context);

    FeedItemData createItemData();
}

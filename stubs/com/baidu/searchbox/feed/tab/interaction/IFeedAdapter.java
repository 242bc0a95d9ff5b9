// Stand-in for the feed SDK's list adapter contract (com.baidu.searchbox.feed.tab.interaction): the rows it shows, its channel, a refresh.
package com.baidu.searchbox.feed.tab.interaction;

import com.baidu.searchbox.feed.model.FeedBaseModel;

import java.util.List;

public interface IFeedAdapter {
    List<FeedBaseModel> getFeedList();

    String getChannelId();

    void notifyDataChanged();

    /** The row at an adapter position (header and footer rows give null). */
    FeedBaseModel getRealFeedModelByPosition(int position);
}

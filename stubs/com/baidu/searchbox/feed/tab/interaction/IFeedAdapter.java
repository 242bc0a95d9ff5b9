// Stand-in for the feed SDK's list adapter contract (com.baidu.searchbox.feed.tab.interaction): the rows it shows.
package com.baidu.searchbox.feed.tab.interaction;

import com.baidu.searchbox.feed.model.FeedBaseModel;

import java.util.List;

public interface IFeedAdapter {
    List<FeedBaseModel> getFeedList();
}

// Stand-in for the feed SDK's event MainFeedPreLoadEvent (com.baidu.searchbox.feed.event): the main feed's rows read from history at start.
package com.baidu.searchbox.feed.event;

import com.baidu.searchbox.feed.model.FeedBaseModel;

import java.util.ArrayList;

public class MainFeedPreLoadEvent {
    public final ArrayList<FeedBaseModel> historyFeeds;

    public MainFeedPreLoadEvent(ArrayList<FeedBaseModel> historyFeeds) {
        this.historyFeeds = historyFeeds;
    }
}

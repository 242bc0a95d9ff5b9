// Stand-in for the feed SDK's event FeedModelDeleteEvent (com.baidu.searchbox.feed.event): a feed row was deleted.
package com.baidu.searchbox.feed.event;

import com.baidu.searchbox.feed.model.FeedBaseModel;

public class FeedModelDeleteEvent {
    public final FeedBaseModel model;

    public FeedModelDeleteEvent(FeedBaseModel model) {
        this.model = model;
    }
}

package com.baidu.searchbox.feed.model;

import com.baidu.searchbox.feed.tts.model.FeedTTSData;

/**
 * The read-aloud model of a feed row, as the feed's model factory makes it.
 */
public class FeedTtsModel extends FeedTTSData {
    public FeedTtsModel(FeedBaseModel model) {
        super(model);
    }
}

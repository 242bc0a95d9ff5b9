package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedItemData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes one section of a feed item's data (registered by path with FeedItemDataParser).
 */
public interface FeedItemDataPartParser {
    void fromJson(JSONObject jsonObject, FeedItemData itemData);

    void toJson(JSONObject jsonObject, FeedItemData itemData) throws JSONException;
}

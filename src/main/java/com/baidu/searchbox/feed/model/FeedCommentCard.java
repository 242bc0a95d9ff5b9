package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A part of a feed item that the feed keeps as the server sent it and writes back unchanged.
 */
public class FeedCommentCard {
    private final JSONObject mJson;

    private FeedCommentCard(JSONObject json) {
        mJson = json;
    }

    public static FeedCommentCard fromJson(JSONObject json) {
        return json == null ? null : new FeedCommentCard(json);
    }

    public static JSONObject toJson(FeedCommentCard item) {
        if (item == null) {
            return null;
        }
        try {
            return new JSONObject(item.mJson.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}

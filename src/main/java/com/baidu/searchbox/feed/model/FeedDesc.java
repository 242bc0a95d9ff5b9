package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A part of a feed item that the feed keeps as the server sent it and writes back unchanged.
 */
public class FeedDesc {
    private final JSONObject mJson;

    private FeedDesc(JSONObject json) {
        mJson = json;
    }

    public static FeedDesc fromJson(JSONObject json) {
        return json == null ? null : new FeedDesc(json);
    }

    public static JSONObject toJson(FeedDesc item) {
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

package com.baidu.searchbox.feed.model;

import org.json.JSONObject;

/**
 * The author shown on top of a feed item ("top_author_info"), kept as the server sent it.
 */
public class FeedTopAuthorInfo {
    public JSONObject info;

    public boolean isEmpty() {
        return info == null || info.length() == 0;
    }
}

package com.baidu.searchbox.feed.model;

/**
 * The answer of the video recommendation request, read like the feed list: the envelope's data
 * holds the items under "items".
 */
public class VideoRecommendProtocol {
    public String getItemsKey() {
        return "items";
    }
}

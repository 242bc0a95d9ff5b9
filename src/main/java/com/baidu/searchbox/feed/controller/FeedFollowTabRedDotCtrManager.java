package com.baidu.searchbox.feed.controller;

import com.baidu.searchbox.feed.statistic.FeedUBCWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The red dot of the follow tab: its show and click events.
 */
public final class FeedFollowTabRedDotCtrManager {
    private FeedFollowTabRedDotCtrManager() {
    }

    /** @param type "show" or "click"; ext an extra value of the event, or null */
    public static void followRedDotStatistics(String type, String ext) {
        Map<String, String> statisticMap = new HashMap<>(4);
        statisticMap.put("from", "feed");
        statisticMap.put("type", type);
        statisticMap.put("page", "follow_reddot");
        if (ext != null) {
            statisticMap.put("ext", ext);
        }
        FeedUBCWrapper.ubcOnEvent("639", statisticMap, "feed");
    }
}

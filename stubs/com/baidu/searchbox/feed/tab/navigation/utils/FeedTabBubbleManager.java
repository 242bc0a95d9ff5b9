// Stand-in for the feed SDK's tab bubble guides (com.baidu.searchbox.feed.tab.navigation.utils): the guide bubble (JSON)
// each tab may show, and which ones are showing.
package com.baidu.searchbox.feed.tab.navigation.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FeedTabBubbleManager {
    private static final FeedTabBubbleManager INSTANCE = new FeedTabBubbleManager();

    private final Map<String, String> guides = new HashMap<>();
    private final Set<String> showing = new HashSet<>();

    public static FeedTabBubbleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setTabBubbleGuide(String guideJson, String tabId) {
        if (tabId != null) {
            guides.put(tabId, guideJson);
        }
    }

    public synchronized String getTabBubbleGuide(String tabId) {
        return guides.get(tabId);
    }

    public synchronized void dismissTabBubble() {
        showing.clear();
    }

    public synchronized void dismissAllBubble() {
        showing.clear();
    }
}

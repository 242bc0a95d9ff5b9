/*
 * Declares the feed hooks for cookie managers, page views, video prefetch and timing or logging
 * calls. It also provides EMPTY, an implementation whose methods do nothing or return simple
 * defaults.
 */
package com.baidu.searchbox.feed;

import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.tab.view.MainFeedPageView;
import com.baidu.searchbox.feed.widget.feedflow.IPagerView;
import com.baidu.searchbox.http.cookie.CookieManager;

import org.json.JSONArray;

public abstract class IFeedContext {
    /**
     * Public, static and not final, so it can be reassigned. Its cookie method returns null, so
     * callers handed EMPTY get a null CookieManager.
     */
    public static IFeedContext EMPTY = new IFeedContext() {
        @Override
        public CookieManager newCookieManagerInstance(boolean firstFlag, boolean secondFlag) {
            return null;
        }

        @Override
        public IPagerView getFeedWebPageView() {
            // Builds a new MainFeedPageView on every call; nothing is cached.
            return new MainFeedPageView();
        }

        @Override
        public IPagerView getFeedPluginPageView(MultiTabItemInfo tabInfo) {
            // tabInfo is ignored, so every tab gets the same kind of plain MainFeedPageView.
            return new MainFeedPageView();
        }

        @Override
        public void prefetchVideo(JSONArray videoArray, String source) {
        }

        @Override
        public void recordFeedItemClickTime(String id, String extra) {
        }

        @Override
        public void resetPerformanceFlow() {
        }

        @Override
        public void ubcFeedSplit() {
        }
    };

    public abstract CookieManager newCookieManagerInstance(boolean firstFlag, boolean secondFlag);

    public abstract IPagerView getFeedWebPageView();

    public abstract IPagerView getFeedPluginPageView(MultiTabItemInfo tabInfo);

    public abstract void prefetchVideo(JSONArray videoArray, String source);

    public abstract void recordFeedItemClickTime(String id, String extra);

    public abstract void resetPerformanceFlow();

    public abstract void ubcFeedSplit();
}

/*
 * Implements the feed module's IFeedContext hooks with mostly empty behaviour. Only the
 * cookie-manager factory does real work. Both page-view getters return null, and every other hook
 * has an empty body.
 */
package com.baidu.fortunecat.core.ioc;

import com.baidu.fortunecat.core.net.HttpCookieManagerImpl;
import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.feed.IFeedContext;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.widget.feedflow.IPagerView;
import com.baidu.searchbox.http.cookie.CookieManager;

import org.json.JSONArray;

@Singleton
@Service
public class FeedContext extends IFeedContext {
    @Override
    public void ubcFeedSplit() {

    }

    @Override
    public CookieManager newCookieManagerInstance(boolean forSession, boolean cookieManager) {
        // A new HttpCookieManagerImpl is built with the caller's two flags on each call. Nothing
        // is cached here.
        return new HttpCookieManagerImpl(forSession, cookieManager);
    }

    @Override
    public IPagerView getFeedPluginPageView(MultiTabItemInfo tabItem) {
        // Callers get null for every tab item, so they must handle having no plugin page view.
        return null;
    }

    @Override
    public IPagerView getFeedWebPageView() {
        return null;
    }

    @Override
    public void resetPerformanceFlow() {

    }

    @Override
    public void recordFeedItemClickTime(String feedId, String resultChannel) {

    }

    @Override
    public void prefetchVideo(JSONArray nidArr, String channelId) {

    }

}

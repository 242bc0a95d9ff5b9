// Stand-in for the feed SDK's host hook IFeedNews (com.baidu.searchbox.feed.ioc): the host's news pages (preloading an ad's landing page, the news cache, default tasks). The feed's runtime hands out the host's
// implementation (FeedRuntime); EMPTY does nothing.
package com.baidu.searchbox.feed.ioc;

import com.baidu.searchbox.feed.FeedRuntime;

public interface IFeedNews {
    void createWebViewForPreloadAd(String url, String htmlCache);

    void removeNewsCacheById(String id);

    void removeAllNewsCache();

    void registerDefaultTask();

    IFeedNews EMPTY = new IFeedNews() {
        @Override
        public void createWebViewForPreloadAd(String url, String htmlCache) {
        }

        @Override
        public void removeNewsCacheById(String id) {
        }

        @Override
        public void removeAllNewsCache() {
        }

        @Override
        public void registerDefaultTask() {
        }
    };

    final class Impl {
        private Impl() {
        }

        public static IFeedNews get() {
            IFeedNews impl = FeedRuntime.getFeedNews();
            return impl == null ? EMPTY : impl;
        }
    }
}

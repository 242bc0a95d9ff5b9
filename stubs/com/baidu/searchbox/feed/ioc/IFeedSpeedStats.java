// Stand-in for the feed SDK's host hook IFeedSpeedStats (com.baidu.searchbox.feed.ioc): the host's start-speed statistics (feed data asked, preloaded, shown). The feed's runtime hands out the host's
// implementation (FeedRuntime); EMPTY does nothing.
package com.baidu.searchbox.feed.ioc;

import com.baidu.searchbox.feed.FeedRuntime;

public interface IFeedSpeedStats {
    void onUINeedFeedDataTime();

    void onPreloadFeedEndTime();

    void onUILoadFeedEndTime();

    IFeedSpeedStats EMPTY = new IFeedSpeedStats() {
        @Override
        public void onUINeedFeedDataTime() {
        }

        @Override
        public void onPreloadFeedEndTime() {
        }

        @Override
        public void onUILoadFeedEndTime() {
        }
    };

    final class Impl {
        private Impl() {
        }

        public static IFeedSpeedStats get() {
            IFeedSpeedStats impl = FeedRuntime.getFeedSpeedStats();
            return impl == null ? EMPTY : impl;
        }
    }
}

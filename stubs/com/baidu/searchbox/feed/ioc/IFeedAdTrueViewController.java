// Stand-in for the feed SDK's host hook IFeedAdTrueViewController (com.baidu.searchbox.feed.ioc): the host's ad true-view accounting for the visible rows. The feed's runtime hands out the host's
// implementation (FeedRuntime); EMPTY does nothing.
package com.baidu.searchbox.feed.ioc;

import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedPolicyModel;
import com.baidu.searchbox.feed.tab.interaction.IFeedAdapter;

import java.util.List;

import com.baidu.searchbox.feed.FeedRuntime;

public interface IFeedAdTrueViewController {
    void onViewResume(IFeedAdapter adapter, int firstVisible, int lastVisible);

    void onViewPause(IFeedAdapter adapter, int firstVisible, int lastVisible);

    void onFeedRefresh(FeedPolicyModel policy, List<FeedBaseModel> feeds);

    IFeedAdTrueViewController EMPTY = new IFeedAdTrueViewController() {
        @Override
        public void onViewResume(IFeedAdapter adapter, int firstVisible, int lastVisible) {
        }

        @Override
        public void onViewPause(IFeedAdapter adapter, int firstVisible, int lastVisible) {
        }

        @Override
        public void onFeedRefresh(FeedPolicyModel policy, List<FeedBaseModel> feeds) {
        }
    };

    final class Impl {
        private Impl() {
        }

        public static IFeedAdTrueViewController get() {
            IFeedAdTrueViewController impl = FeedRuntime.getFeedAdTrueViewController();
            return impl == null ? EMPTY : impl;
        }
    }
}

// Stand-in for the feed SDK's page factory contract (com.baidu.searchbox.feed.export): the host makes the page of a tab
// that names a native view; the feed's runtime hands out the host's factory.
package com.baidu.searchbox.feed.export;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.widget.feedflow.IPagerView;

public interface IFeedPageViewFactory {
    boolean isViewAvailable(MultiTabItemInfo info);

    IPagerView obtainPagerViewImp(MultiTabItemInfo info);

    IPagerView obtainPagerViewImp(String url);

    final class Impl {
        private Impl() {
        }

        public static IFeedPageViewFactory get() {
            return FeedRuntime.getExternaPageViewFactory();
        }
    }
}

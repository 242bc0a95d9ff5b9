// Stand-in for the feed SDK's host hook IFeedTalos (com.baidu.searchbox.feed.ioc): the host's React Native pages in the feed (page view, back key, paging events). The feed's runtime hands out the host's
// implementation (FeedRuntime); EMPTY does nothing.
package com.baidu.searchbox.feed.ioc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.searchbox.feed.widget.feedflow.IPagerView;

import java.util.HashMap;

import com.baidu.searchbox.feed.FeedRuntime;

public interface IFeedTalos {
    IPagerView newRNPagerViewImpl(Activity activity, String bundleId, String componentName, Bundle bundle);

    Object newRNDefaultPressedListener();

    void sendToRNPageScrollStateChanged(Context context, int state);

    void sendToRNPageSelected(Context context, HashMap<String, String> params);

    IFeedTalos EMPTY = new IFeedTalos() {
        @Override
        public IPagerView newRNPagerViewImpl(Activity activity, String bundleId, String componentName, Bundle bundle) {
            return null;
        }

        @Override
        public Object newRNDefaultPressedListener() {
            return null;
        }

        @Override
        public void sendToRNPageScrollStateChanged(Context context, int state) {
        }

        @Override
        public void sendToRNPageSelected(Context context, HashMap<String, String> params) {
        }
    };

    final class Impl {
        private Impl() {
        }

        public static IFeedTalos get() {
            IFeedTalos impl = FeedRuntime.getFeedTalos();
            return impl == null ? EMPTY : impl;
        }
    }
}

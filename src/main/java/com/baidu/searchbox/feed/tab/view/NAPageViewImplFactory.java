package com.baidu.searchbox.feed.tab.view;

import android.os.Bundle;

import com.baidu.searchbox.feed.widget.feedflow.IPagerView;

/**
 * The native page of a feed channel that names no page view of its own: the plain feed list.
 */
public final class NAPageViewImplFactory {
    private NAPageViewImplFactory() {
    }

    public static IPagerView obtainPageViewImpl(String channelId, Bundle bundle) {
        return new MainFeedPageView();
    }
}

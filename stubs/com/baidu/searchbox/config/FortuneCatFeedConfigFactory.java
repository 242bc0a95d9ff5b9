// Stand-in for the platform's feed config factory for this app (com.baidu.searchbox.config): the feed
// configs that FeedConfig takes at start. The app's own loading view (FortuneCatLoadingViewContainer)
// goes into the page config; the other configs keep the feed's defaults.
package com.baidu.searchbox.config;

import com.baidu.searchbox.FortuneCatLoadingViewContainer;
import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.IFeedConfigFactory;

public class FortuneCatFeedConfigFactory implements IFeedConfigFactory {
    @Override
    public FeedConfig.Channel createChannelConfig() {
        return new FeedConfig.Channel.Builder().build();
    }

    @Override
    public FeedConfig.Tab createTabConfig() {
        return new FeedConfig.Tab.Builder().build();
    }

    @Override
    public FeedConfig.AdConfig createAdConfig() {
        return new FeedConfig.AdConfig.Builder().build();
    }

    @Override
    public FeedConfig.Module createModuleConfig() {
        return new FeedConfig.Module.Builder().build();
    }

    @Override
    public FeedConfig.PageConfig createPageConfig() {
        return new FeedConfig.PageConfig.Builder()
                .setFeedLoadingContainer(new FortuneCatLoadingViewContainer())
                .build();
    }
}

package com.baidu.searchbox.feed;

/**
 * The host app's settings of the feed: each method makes the first instance of one FeedConfig
 * part; a null answer leaves that part at its defaults.
 */
public interface IFeedConfigFactory {
    FeedConfig.Channel createChannelConfig();

    FeedConfig.Tab createTabConfig();

    FeedConfig.AdConfig createAdConfig();

    FeedConfig.Module createModuleConfig();

    FeedConfig.PageConfig createPageConfig();
}

// Stand-in for the feed SDK's host hook IFeedMiniVideo (com.baidu.searchbox.feed.ioc): a host hook whose members the feed code does not call.
// EMPTY is the feed runtime's default.
package com.baidu.searchbox.feed.ioc;

public interface IFeedMiniVideo {
    IFeedMiniVideo EMPTY = new IFeedMiniVideo() {
    };

}

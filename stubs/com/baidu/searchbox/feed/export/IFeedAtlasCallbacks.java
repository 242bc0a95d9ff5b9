// Stand-in for the feed SDK's atlas page callbacks (com.baidu.searchbox.feed.export); the feed code calls no member of
// it. EMPTY is the feed runtime's default.
package com.baidu.searchbox.feed.export;

public interface IFeedAtlasCallbacks {
    IFeedAtlasCallbacks EMPTY = new IFeedAtlasCallbacks() {
    };
}

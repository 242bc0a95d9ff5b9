// Stand-in for the feed SDK's night-mode contract (com.baidu.searchbox.feed.tab.interaction).
package com.baidu.searchbox.feed.tab.interaction;

public interface IFeedNightModeChangeable {
    void onFeedNightModeChange(boolean isNightMode);
}

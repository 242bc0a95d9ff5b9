// Stand-in for the platform's feed context interface (com.baidu.searchbox.runtime): the host opens its
// search page for the feed.
package com.baidu.searchbox.runtime;

public interface IFeedContext {
    void openSearchActivity(String keyword);
}

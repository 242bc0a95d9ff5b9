// Stand-in for the feed SDK's refresh contract (com.baidu.searchbox.feed.tab.interaction): a page refreshed from outside.
package com.baidu.searchbox.feed.tab.interaction;

public interface IDataRefreshable {
    void onExternalRefresh(String type, String id);
}

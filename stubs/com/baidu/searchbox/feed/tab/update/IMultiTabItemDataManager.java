// Stand-in for the feed SDK's tab data contract (com.baidu.searchbox.feed.tab.update): what the tab strip asks of the
// tab store.
package com.baidu.searchbox.feed.tab.update;

public interface IMultiTabItemDataManager {
    void updateNewTip(MultiTabItemInfo info);
}
